// Plain stand-in for UMeng Share's PlatformConfig: platform keys are accepted; no share service uses them here.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
