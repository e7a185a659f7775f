/*
 * Builds a price-entry dialog on the same dialog_inv_input layout, titled by setContent and hinted
 * by setHintText. create() sets up a decimal number keypad and attaches
 * StringUtil.DecimalTextWatcher with 2, which holds the typed text to the two-decimal limit. The
 * OK click passes the raw field text to the custom listener without closing the dialog. Cancel
 * only dismisses.
 */
package com.galmevex.customctrls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.util.StringUtil;

/**
 * Asks for one price (two decimals at most). The positive listener gets the typed text and dismisses
 * the dialog itself; 取消 closes it.
 */
public class UpLoadGoodsEditPriceDialog extends Dialog {

    public UpLoadGoodsEditPriceDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Gives the raw text instead of a number, so the caller parses it and must handle "" as well
     * as values like "12.5".
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, String content);
    }

    public static class Builder {
        private final Context context;
        private String content;
        private String hintText;
        private OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public UpLoadGoodsEditPriceDialog create() {
            final UpLoadGoodsEditPriceDialog dialog = new UpLoadGoodsEditPriceDialog(context);
            dialog.setContentView(R.layout.dialog_inv_input);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(content);
            final EditText input = dialog.findViewById(R.id.dialog_input);
            // The decimal flag adds a decimal point to the digit keypad, unlike the integer-only
            // quantity dialog.
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            input.setHint(hintText);
            input.addTextChangedListener(new StringUtil.DecimalTextWatcher(input, 2));
            // positiveListener is called without a null check, so setPositiveButton must be called
            // before OK is tapped.
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> positiveListener.onClick(dialog, input.getText().toString()));
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
            return dialog;
        }
    }
}
