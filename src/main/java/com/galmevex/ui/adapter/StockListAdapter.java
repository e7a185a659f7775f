/*
 * Binds inventory rows with the goods image, name, stock, spec, cost price, sale price and sales
 * count. Taps on the sold-out icon are registered as child clicks for the host to handle.
 */
package com.galmevex.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmevex.R;
import com.galmevex.ui.activity.jinxiaocun.bean.StockListBean;
import com.galmevex.util.BaseUtils;

public class StockListAdapter extends BaseQuickAdapter<StockListBean.DataBean , BaseViewHolder> {
    public StockListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, StockListBean.DataBean item) {
        ImageView anImg = helper.getView(R.id.item_img);
        BaseUtils.glide(item.getGoods_img(), anImg);
        // Stock and sales count are converted to strings by appending "". The other fields are
        // passed through as the bean returns them.
        helper.setText(R.id.item_name, item.getGoods_name())
                .setText(R.id.item_stock_name, item.getStock()+"")
                .setText(R.id.item_stadard_name, item.getSpec())
                .setText(R.id.item_purchase_price_name, item.getCost_price())
                .setText(R.id.item_sale_price_name,item.getPrice_1())
                .setText(R.id.tv_xiaoliang,item.getSale_num()+"")
                .addOnClickListener(R.id.sold_out_img)
        ;
    }

}
