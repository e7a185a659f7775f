package com.galmevex.customctrls.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list for use inside a scrolling page: a vertical LinearLayout holding one row per item. Each
 * setAdapter builds every row anew and binds it.
 */
public class NestFullListView extends LinearLayout {

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(NestFullListViewAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            View row = LayoutInflater.from(getContext()).inflate(adapter.getItemLayoutRes(), this, false);
            adapter.onBind(i, adapter.getDatas().get(i), new NestFullViewHolder(row));
            addView(row);
        }
    }
}
