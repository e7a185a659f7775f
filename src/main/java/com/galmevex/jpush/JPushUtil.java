/*
 * Starts JPush with debug logging off and resumes push if it had been stopped, for example by
 * stopPush, so initJPush also undoes stopPush.
 */
package com.galmevex.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUtil {

    public static void initJPush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }
}
