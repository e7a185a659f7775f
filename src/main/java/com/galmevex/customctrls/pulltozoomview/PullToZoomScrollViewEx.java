/*
 * Holds one vertical LinearLayout as its single child, so setZoomView puts the header at index 0
 * and setScrollContentView appends views below it. onTouchEvent scales the header only while the
 * scroll position is 0, measuring each pull from the first move's y. onScrollChanged forwards
 * every new top offset to the listener.
 */
package com.galmevex.customctrls.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view of a zoom view (the header) over a content view. Pulling down at the top enlarges the header,
 * which springs back on release; scrolling reports the scroll position.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private final LinearLayout mRoot;
    private View mZoomView;
    private OnScrollListener mOnScrollListener;
    /**
     * -1 marks "no pull started"; up and cancel events reset it so the next pull measures from its
     * own start.
     */
    private float mDownY = -1;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        addView(mRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        // A top pivot keeps the header's top edge fixed, so it grows downward and sideways.
        zoomView.setPivotY(0);
        mRoot.addView(zoomView, 0);
    }

    public void setScrollContentView(View contentView) {
        mRoot.addView(contentView);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null && getScrollY() == 0) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (mDownY < 0) mDownY = ev.getY();
                float pull = ev.getY() - mDownY;
                if (pull > 0) {
                    // The scale runs from 1 to 1.5. For a 400px header, a 200px pull gives 1 +
                    // 0.5/2 = 1.25, and any pull of 400px or more stays at 1.5. The max with 1
                    // avoids dividing by zero before layout.
                    float scale = 1 + Math.min(pull / Math.max(mZoomView.getHeight(), 1), 1f) / 2;
                    mZoomView.setScaleX(scale);
                    mZoomView.setScaleY(scale);
                    // Consuming the move stops the ScrollView from scrolling while the header is
                    // being stretched.
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mDownY = -1;
                mZoomView.animate().scaleX(1).scaleY(1).setDuration(200).start();
            }
        }
        return super.onTouchEvent(ev);
    }
}
