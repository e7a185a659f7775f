package com.galmevex.customctrls.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search boxes' text field.
 */
public class FaunaEditText extends AppCompatEditText {

    public FaunaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
