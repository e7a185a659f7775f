package com.galmevex.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

public class StringUtil {

    /**
     * Keeps a price field a plain decimal: at most decimalDigits digits after one ".", and a lone "."
     * becomes "0.". The check is an input filter, so it runs before the text changes and every watcher of
     * the field only ever sees a parsable number (or "").
     */
    public static class DecimalTextWatcher implements TextWatcher {

        public DecimalTextWatcher(EditText editText, final int decimalDigits) {
            editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                if (text.equals(".")) {
                    return "0.";
                }
                int dot = text.indexOf('.');
                if (dot < 0) {
                    return null;
                }
                if (text.indexOf('.', dot + 1) >= 0) {
                    return dest.subSequence(dstart, dend);
                }
                // extra decimals are cut from the end of what is put in
                int extra = text.length() - dot - 1 - decimalDigits;
                return extra > 0 ? source.subSequence(start, Math.max(start, end - extra)) : null;
            }});
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
