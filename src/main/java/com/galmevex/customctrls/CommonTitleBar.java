package com.galmevex.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar: the left text 返回 and, centred, the title given by android:text.
 */
public class CommonTitleBar extends FrameLayout {

    private final TextView leftText;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftText = new TextView(context);
        leftText.setText("返回");
        leftText.setGravity(Gravity.CENTER);
        leftText.setPadding(32, 0, 32, 0);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setText(context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0));
        title.setTextSize(18);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLeftTextClickListener(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }
}
