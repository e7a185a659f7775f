/*
 * ListView adapter that inflates one layoutId per row and passes the row's ViewHolder, item and
 * position to the subclass's convert. The holder is stored in the row's tag when the row is
 * created and read back when the row is recycled. Because the holder caches its view lookups, each
 * recycled row only looks its views up once.
 */
package com.galmevex.ui.adapter.RecyclerViewAbout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter of layoutId rows, one per item of datas; subclasses fill a row in convert.
 */
public abstract class CommonListviewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public CommonListviewAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        this.layoutId = layoutId;
    }

    /**
     * Called on every getView, for new and recycled rows alike, so it must set every view it uses
     * and leave no text from an earlier item.
     */
    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row to recycle, so a new one is inflated against parent,
        // which gives it the parent's layout params without attaching it.
        if (convertView == null) {
            holder = new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
            // The tag is what the else branch reads back; a recycled view must therefore be one
            // this adapter created.
            holder.itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, mDatas.get(position), position);
        // The holder's itemView is the convertView the ListView passes back on the next reuse.
        return holder.itemView;
    }
}
