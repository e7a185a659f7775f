/*
 * Starts the Umeng SDK with the app key from resources, the channel "official" and the phone
 * device type, then registers the WeChat app id and secret used for sharing.
 */
package com.galmevex.share;

import android.content.Context;

import com.galmevex.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class ShareInterface {

    /**
     * Sharing to WeChat, as the goods detail screens do, relies on the ids set here, so this needs
     * to have run first.
     */
    public static void init(Context context) {
        UMConfigure.init(context, context.getString(R.string.umeng_appkey), "official", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(context.getString(R.string.wx_appid), context.getString(R.string.wx_secret));
    }
}
