package com.galmevex.ui.activity.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmevex.R;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.ui.activity.goods.GoodsDetailActivity;
import com.galmevex.ui.activity.goods.UnionGoodsDetailActivity;
import com.galmevex.util.BaseUtils;

/**
 * Goods rows (picture, name, price, sales, a 团购 mark on group buys). A tap opens the group buy for rows with a
 * union id, otherwise the goods detail.
 */
public class HomeAdapter extends BaseQuickAdapter<SimpleGoodsInfo, BaseViewHolder> {

    public HomeAdapter(int layoutResId) {
        super(layoutResId);
        setOnItemClickListener((adapter, view, position) -> {
            SimpleGoodsInfo goods = getItem(position);
            if (goods.getUnion_id() > 0) {
                UnionGoodsDetailActivity.start(mContext, goods.getUnion_id(), goods.getId());
            } else {
                GoodsDetailActivity.start(mContext, goods.getId());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleGoodsInfo item) {
        helper.setText(R.id.item_goods_name, item.getGoods_name())
                .setText(R.id.item_goods_price, "￥" + item.getPrice())
                .setText(R.id.item_goods_sales, "已售" + item.getSell_count())
                .setGone(R.id.item_goods_union, item.getUnion_id() > 0);
        BaseUtils.glide(item.getGoods_img(), helper.getView(R.id.item_goods_img));
    }
}
