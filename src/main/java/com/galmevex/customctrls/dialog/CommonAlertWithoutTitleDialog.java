package com.galmevex.customctrls.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog with no title bar; the caller sets its content view.
 */
public class CommonAlertWithoutTitleDialog extends Dialog {

    public CommonAlertWithoutTitleDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
    }
}
