// Working replacement for NineGridImageView (com.jaeger.ninegridimageview, not served): lays out up to nine
// images in a grid (1 image: one cell at the single-image ratio; 2 or 4: two columns; else three square columns),
// each cell made and filled by the adapter, which also gets the taps.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
    private NineGridImageViewAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    private int gap;
    private float singleImageRatio = 1f;
    private int columns = 1;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineGridImageViewAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setSingleImageRatio(float ratio) {
        this.singleImageRatio = ratio;
        requestLayout();
    }

    /** The cells are sized by the grid, not by the loaded image, either way. */
    public void setApplyGlideImageSize(boolean apply) {
    }

    /**
     * A null or empty list leaves the view visible at zero height here, unlike NineGridImageView,
     * which sets it to GONE and makes it VISIBLE again when data comes.
     */
    public void setImagesData(List<T> list) {
        removeAllViews();
        data = list == null ? new ArrayList<T>() : new ArrayList<>(list.subList(0, Math.min(9, list.size())));
        int n = data.size();
        columns = n == 1 ? 1 : (n == 2 || n == 4) ? 2 : 3;
        for (int i = 0; i < n; i++) {
            final int index = i;
            final ImageView cell = adapter.generateImageView(getContext());
            cell.setOnClickListener(v -> adapter.onItemImageClick(getContext(), cell, index, data));
            addView(cell);
            adapter.onDisplayImage(getContext(), cell, data.get(i));
        }
        requestLayout();
    }

    private int cellWidth() {
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - gap * (columns - 1)) / columns;
    }

    private int cellHeight() {
        return data.size() == 1 ? (int) (cellWidth() * singleImageRatio) : cellWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        int rows = (data.size() + columns - 1) / columns;
        int w = Math.max(0, cellWidth()), h = Math.max(0, cellHeight());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * h + gap * (rows - 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = cellWidth(), h = cellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (w + gap), top = getPaddingTop() + (i / columns) * (h + gap);
            child.layout(left, top, left + w, top + h);
        }
    }
}
