package com.galmevex.customctrls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevex.R;

/**
 * Title bar: a left "返回" text, the title, and a right text button (the "refresh" slot: print, confirm...).
 * The layout sets the texts with ctb_title and ctb_right; the right button shows only with a text.
 */
public class CommonTitleBar extends LinearLayout {

    private final TextView title;
    private final TextView left;
    private final TextView right;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.colorPrimary);
        inflate(context, R.layout.common_title_bar, this);
        left = findViewById(R.id.title_bar_left);
        title = findViewById(R.id.title_bar_title);
        right = findViewById(R.id.title_bar_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        title.setText(a.getString(R.styleable.CommonTitleBar_ctb_title));
        right.setText(a.getString(R.styleable.CommonTitleBar_ctb_right));
        a.recycle();
        right.setVisibility(TextUtils.isEmpty(right.getText()) ? GONE : VISIBLE);
    }

    public void setLeftTextClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRefreshClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}
