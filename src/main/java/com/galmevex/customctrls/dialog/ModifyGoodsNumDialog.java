/*
 * Builds a quantity-entry dialog on the dialog_inv_input layout, prefilled with the number from
 * setNum, or 0 when setNum was never called. The Builder only stores values and create() reads
 * them all, so the setters must come first. A positive click parses the field and hands the number
 * to the listener in place of a button code, leaving the dialog open. A negative click calls its
 * listener, if one is set, with BUTTON_NEGATIVE and then dismisses.
 */
package com.galmevex.customctrls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevex.R;

/**
 * Asks for a goods quantity: a title, a number field and two buttons. The positive listener gets the
 * typed number as which (0 when empty) and dismisses the dialog itself; the negative one just closes it.
 */
public class ModifyGoodsNumDialog extends Dialog {

    public ModifyGoodsNumDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int num;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNum(int num) {
            this.num = num;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public ModifyGoodsNumDialog create() {
            final ModifyGoodsNumDialog dialog = new ModifyGoodsNumDialog(context);
            dialog.setContentView(R.layout.dialog_inv_input);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            final EditText input = dialog.findViewById(R.id.dialog_input);
            // TYPE_CLASS_NUMBER alone brings up a digit keypad with no sign or decimal point,
            // which is what lets the parse below assume plain digits.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setText(String.valueOf(num));
            TextView ok = dialog.findViewById(R.id.dialog_ok);
            ok.setText(positiveText);
            ok.setOnClickListener(v -> {
                String text = input.getText().toString();
                // positiveListener is called without a null check, so setPositiveButton must be
                // called before OK is tapped. For example "12" gives 12 and an empty field gives
                // 0. A digit string beyond Integer.MAX_VALUE makes parseInt throw
                // NumberFormatException.
                positiveListener.onClick(dialog, TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text));
            });
            TextView cancel = dialog.findViewById(R.id.dialog_cancel);
            cancel.setText(negativeText);
            cancel.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                // Runs after the optional listener, so the dialog closes whether or not a negative
                // listener was given.
                dialog.dismiss();
            });
            return dialog;
        }
    }
}
