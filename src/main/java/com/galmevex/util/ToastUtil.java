/*
 * Shows message as a short toast using BaseApp's context, so callers need no Context of their own.
 */
package com.galmevex.util;

import android.widget.Toast;

import com.galmevex.global.BaseApp;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(BaseApp.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
