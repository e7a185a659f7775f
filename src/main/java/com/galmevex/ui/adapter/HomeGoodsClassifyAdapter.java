/*
 * Shows child categories as keyword chips and highlights one selected position. The selected chip
 * gets a red rounded background and white text, and the rest get a white background and black
 * text. setSelPosition moves the highlight and redraws every row.
 */
package com.galmevex.ui.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmevex.R;
import com.galmevex.bean.ClassifyBean;

public class HomeGoodsClassifyAdapter extends BaseQuickAdapter<ClassifyBean.DataBean.ChildBean,BaseViewHolder> {
    /**
     * Selected position. It starts at 0, so the first chip is highlighted before any call to
     * setSelPosition.
     */
    private int position = 0;

    public HomeGoodsClassifyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean.DataBean.ChildBean item) {
        TextView view = helper.getView(R.id.tv_keyword);
        helper.setText(R.id.tv_keyword,item.getName());
        // Both branches set the background and text colour, so a recycled holder never keeps an
        // old highlight.
        if (position == helper.getAdapterPosition()) {
            view.setBackgroundResource(R.drawable.corners_90_red1);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            view.setTextColor(ContextCompat.getColor(mContext, R.color.text_black));
        }
    }

    public void setSelPosition(int position) {
        this.position = position;
        // A full refresh rebinds every chip, which clears the old highlight and draws the new one.
        notifyDataSetChanged();
    }
}
