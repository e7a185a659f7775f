// Plain stand-in for Tencent Bugly: no crash reporting or upgrade service here, so init returns.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
