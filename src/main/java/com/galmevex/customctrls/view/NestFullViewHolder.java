/*
 * Wraps one inflated row so onBind can look up views by id and set text. setText returns the
 * holder so that calls chain.
 */
package com.galmevex.customctrls.view;

import android.view.View;
import android.widget.TextView;

/**
 * One row of a NestFullListView.
 */
public class NestFullViewHolder {

    private final View itemView;

    public NestFullViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Nothing is cached; each call searches the row again.
     */
    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public NestFullViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
