// Plain stand-in for lib_zxing's ZXingLibrary (QR scanner set-up): no camera scanner here, so initDisplayOpinion returns.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
