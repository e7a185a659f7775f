// Working replacement for Jaeger's StatusBarUtil (com.jaeger.statusbarutil, not served here): colours the status bar.
package com.jaeger.library;

import android.app.Activity;

public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
