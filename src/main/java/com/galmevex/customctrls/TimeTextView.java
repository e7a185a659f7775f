package com.galmevex.customctrls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A countdown shown as HH:mm:ss; run() starts it ticking once a second until it reaches 0.
 */
public class TimeTextView extends AppCompatTextView implements Runnable {

    private long mSeconds;
    private boolean mRun;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The digits' colour and the background colour. */
    public void setTextColor(int textColor, int backgroundColor) {
        setTextColor(textColor);
        setBackgroundColor(backgroundColor);
    }

    public void setTimes(long seconds) {
        mSeconds = seconds;
        show();
    }

    public boolean isRun() {
        return mRun;
    }

    @Override
    public void run() {
        show();
        mRun = mSeconds > 0;
        if (mRun) {
            mSeconds--;
            postDelayed(this, 1000);
        }
    }

    private void show() {
        setText(String.format("%02d:%02d:%02d", mSeconds / 3600, mSeconds / 60 % 60, mSeconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        mRun = false;
        super.onDetachedFromWindow();
    }
}
