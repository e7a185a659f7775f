/*
 * onMeasure sizes the first child with the parent's specs and each menu child at its own width and
 * the first child's height, summing those widths into menuWidth. onLayout places the children side
 * by side from x = 0, so the menu starts just past the row's right edge. Dragging scrolls the
 * row's content between 0 and menuWidth, and releasing snaps it open or closed.
 * onInterceptTouchEvent records the down position that onTouchEvent's drag math depends on.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row with a swipe menu: the first child fills the row, the other children (the menu buttons)
 * sit to its right and are shown by dragging the row left. Let go past half the menu and it stays open.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * touchSlop is the system distance, in pixels, that a finger must move before a move counts as
     * a swipe.
     */
    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private float lastX;
    /**
     * menuWidth is the sum of the menu children's widths, recomputed on each measure. It is the
     * upper bound for the scroll position.
     */
    private int menuWidth;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        // The sum is reset because measure can run many times; without this, widths would pile up
        // across passes.
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // An UNSPECIFIED width lets each button take its natural width, and an EXACTLY height
            // makes it match the row's height.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // The width is the spec's size whatever its mode. The height is the content's measured
        // height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, with a row 1080 wide and buttons 200 and 150 wide, the content spans
            // 0–1080 and the buttons 1080–1280 and 1280–1430, giving a menuWidth of 350.
            int w = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(x, 0, x + w, child.getMeasuredHeight());
            x += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Setting downX and lastX here matters because onTouchEvent may only start receiving
            // events once this method intercepts.
            downX = lastX = ev.getX();
        }
        // Any move whose horizontal distance from the down point passes touchSlop is taken over,
        // whatever the vertical motion. After that, the rest of the gesture goes to onTouchEvent.
        return swipeEnable && ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the default ViewGroup handling applies and the row never scrolls.
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, clamped to 0..menuWidth. With scrollX
                // 100, lastX 500 and x 460, the new scroll is 140.
                scrollTo(Math.max(0, Math.min(menuWidth, (int) (getScrollX() + lastX - ev.getX()))), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Half the menu uses integer division: a menuWidth of 350 gives 175. A scrollX of
                // 176 snaps open to 350, while 175 snaps closed to 0.
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                break;
        }
        // lastX is updated after every event, so the next move's delta is measured from this
        // point.
        lastX = ev.getX();
        // Returning true consumes every event, down included, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    /** Closes the menu at once. */
    public void quickClose() {
        scrollTo(0, 0);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }
}
