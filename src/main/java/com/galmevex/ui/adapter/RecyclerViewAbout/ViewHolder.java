/*
 * Holds one row view and caches the child views it has looked up by id, so repeated binds on a
 * recycled row skip findViewById. setText and setOnClickListener return the holder so calls can be
 * chained.
 */
package com.galmevex.ui.adapter.RecyclerViewAbout;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the common adapters, keeping the views it has looked up.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; the cache lives as long as the holder, which is as long as its row.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A miss means the first lookup for this id. An id not in the row caches null, so it is
        // searched for again on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The view under viewId must be a TextView, otherwise the cast throws.
     */
    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
