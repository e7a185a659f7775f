package com.galmevex.customctrls.view;

import java.util.List;

/**
 * Rows of a NestFullListView: one itemLayoutRes row per item of datas, filled by onBind.
 */
public abstract class NestFullListViewAdapter<T> {

    private final int itemLayoutRes;
    private List<T> datas;

    public NestFullListViewAdapter(int itemLayoutRes, List<T> datas) {
        this.itemLayoutRes = itemLayoutRes;
        this.datas = datas;
    }

    public abstract void onBind(int pos, T bean, NestFullViewHolder holder);

    public int getItemLayoutRes() {
        return itemLayoutRes;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
