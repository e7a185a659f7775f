/*
 * Builds a no-title confirmation dialog with a message and two buttons from the
 * common_dialog_two_button layout. The Builder only stores the text and the listeners, and
 * create() reads them all, so every setter must run before it. create() inflates the layout into a
 * new dialog and wires both buttons through one helper. The helper passes the dialog and either
 * BUTTON_NEGATIVE or BUTTON_POSITIVE to the matching listener.
 */
package com.galmevex.customctrls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galmevex.R;

/**
 * A dialog with no title bar; the caller sets its content view.
 */
public class CommonAlertWithoutTitleDialog extends Dialog {

    public CommonAlertWithoutTitleDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Back presses and outside touches cannot close it, so only a button click, or a
        // listener's own dismiss call, ends it.
        setCancelable(false);
    }

    /**
     * A message with 取消 (negative) and 确定 (positive); a null listener just closes the dialog.
     */
    public static class Builder {
        private final Context context;
        private String content;
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public CommonAlertWithoutTitleDialog create() {
            CommonAlertWithoutTitleDialog dialog = new CommonAlertWithoutTitleDialog(context, R.style.Dialog);
            dialog.setContentView(R.layout.common_dialog_two_button);
            ((TextView) dialog.findViewById(R.id.dialog_two_button_content)).setText(content);
            button(dialog, R.id.dialog_two_button_left, R.string.common_cancel, negativeListener, BUTTON_NEGATIVE);
            button(dialog, R.id.dialog_two_button_right, R.string.common_confirm, positiveListener, BUTTON_POSITIVE);
            return dialog;
        }

        /**
         * Shared by both buttons; the which value lets one listener instance tell the two buttons
         * apart.
         */
        private static void button(CommonAlertWithoutTitleDialog dialog, int id, int text, OnClickListener listener, int which) {
            TextView button = dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
