/*
 * Base for the ListView adapters in this package: it holds the list, the context and an inflater
 * built once, and supplies count, item and id so a subclass only writes getView. Subclasses reuse
 * rows through convertView and look up their views with findViewById, which casts to whatever type
 * the caller asks for.
 */
package com.galmevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list (ListView) adapters: one row per item of mList; subclasses write getView.
 */
public abstract class CommonAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<?> mList;
    protected LayoutInflater layoutInflater;
    /**
     * -1 means no row is selected; a subclass compares it with the row position to mark the chosen
     * row.
     */
    protected int selectPosition = -1;

    public CommonAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem still calls mList directly, so it needs a
        // non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(View convertView, int id) {
        // The cast is unchecked: if the view is not the requested type, the ClassCastException
        // comes where the result is assigned.
        return (T) convertView.findViewById(id);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // The list is redrawn so the old and new selected rows both refresh.
        notifyDataSetChanged();
    }
}
