// Plain stand-in for the Baidu Map SDK's SDKInitializer: there is no map service here, so initialize returns.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
