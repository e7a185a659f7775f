/*
 * Lists stock items for selection, keeping each row's selection and quantity on the
 * StockListBean.DataBean itself (is_select, goods_num) so rows can be recycled through convertView
 * without losing state. Tapping the select icon, stepping the count with plus/minus, or entering a
 * count through ModifyGoodsNumDialog updates the bean. Each of these then asks ChoiceGoodsActivity
 * to show the new total from getTotalPrice. Unit prices come from one of three tiers picked by
 * customerType.
 */
package com.galmevex.ui.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galmevex.R;
import com.galmevex.customctrls.dialog.ModifyGoodsNumDialog;
import com.galmevex.ui.activity.jinxiaocun.ChoiceGoodsActivity;
import com.galmevex.ui.activity.jinxiaocun.bean.StockListBean;
import com.galmevex.util.BaseUtils;

import java.util.List;

public class FixChoiceGoodsAdapter extends CommonAdapter{

    private ChoiceGoodsActivity mContext;

    /**
     * Price tier used by getItemPrice: 0, 1 or 2.
     */
    private int customerType;

    public FixChoiceGoodsAdapter(ChoiceGoodsActivity mContext, List<?> mList, int customerType) {
        super(mContext, mList);
        this.customerType = customerType;
        this.mContext = mContext;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent) {
        // The list given to the constructor must hold StockListBean.DataBean elements.
        final List<StockListBean.DataBean> mList = (List<StockListBean.DataBean>) this.mList;
        final ViewHolder holder;
        // Standard convertView reuse: a row is inflated once and its ViewHolder is kept in the
        // tag, so every field and listener below is reset on each bind for the current bean.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.choice_goods_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StockListBean.DataBean dataBean = mList.get(position);
        BaseUtils.glide(dataBean.getGoods_img(), holder.itemImg);
        holder.itemName.setText(dataBean.getGoods_name());
        holder.itemStockName.setText(dataBean.getStock() + "");
        holder.itemStadardName.setText(dataBean.getSpec());
        String itemPrice = getItemPrice(dataBean);
        holder.itemPurchasePriceName.setText(String.format("￥%s", itemPrice));
        // A stored count of 0 or less is displayed as 1; the bean itself is not changed here.
        int goodsNum = dataBean.getGoods_num() <= 0 ? 1 : dataBean.getGoods_num();
        holder.totalAmountNum.setText(goodsNum + "");
        holder.ckSelect.setImageResource(dataBean.isIs_select() ? R.drawable.icon_zhifu : R.drawable.icon_zhifu_weixuanzhong);
        // Flips is_select on the bean and recomputes the total, which only counts selected beans.
        holder.ckSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBean.setIs_select(!dataBean.isIs_select());
                holder.ckSelect.setImageResource(dataBean.isIs_select() ? R.drawable.icon_zhifu : R.drawable.icon_zhifu_weixuanzhong);
                mContext.setTotalPrice(getTotalPrice());
            }
        });

        holder.totalAmountNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap, so the dialog starts from the count shown now.
                final String num = holder.totalAmountNum.getText().toString();
                new ModifyGoodsNumDialog.Builder(mContext)
                    .setTitle("修改数量")
                    .setNum(TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog's chosen count arrives as which, and 0 or less becomes 1,
                            // so 0 gives 1 and 7 stays 7. The count is then written to the bean
                            // from the text just set. The total is refreshed even for unselected
                            // rows, where it changes nothing.
                            int goodNum = which <= 0 ? 1 : which;
                            holder.totalAmountNum.setText(goodNum + "");
                            dataBean.setGoods_num(Integer.valueOf(holder.totalAmountNum.getText().toString().trim()));
                            mContext.setTotalPrice(getTotalPrice());
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", null)
                    .create().show();
            }
        });

        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mNum = holder.totalAmountNum.getText().toString();
                int number = Integer.valueOf(TextUtils.isEmpty(mNum) ? "0" : mNum);
                // Steps up only while below stock: with stock 5, a count of 4 becomes 5 and 5
                // stays 5. Empty text counts as 0, so it becomes 1. goods_num is written back
                // either way.
                if (number < dataBean.getStock()) {
                    number++;
                    holder.totalAmountNum.setText(number + "");
                }
                dataBean.setGoods_num(number);
                if (dataBean.isIs_select()) {
                    mContext.setTotalPrice(getTotalPrice());
                }
            }
        });
        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mNum = holder.totalAmountNum.getText().toString();
                int number = Integer.valueOf(TextUtils.isEmpty(mNum) ? "0" : mNum);
                // Keeps the count at 1 or more; at 1 the tap does nothing.
                if (number <= 1) {
                    return;
                }
                number--;
                holder.totalAmountNum.setText(number + "");
                dataBean.setGoods_num(number);
                if (dataBean.isIs_select()) {
                    mContext.setTotalPrice(getTotalPrice());
                }
            }
        });
        return convertView;
    }

    /**
     * Adds price times goods_num for each selected bean, reading only bean state, so rows never
     * shown still count. For example, two selected beans at "3" x 2 and "1.5" x 4 give 12.0.
     */
    private double getTotalPrice() {
        List<StockListBean.DataBean> mList = (List<StockListBean.DataBean>) this.mList;
        double price = 0;
        for (int i =0; i < mList.size(); i++) {
            StockListBean.DataBean bean = mList.get(i);
            if (bean.isIs_select()) {
                price += Double.valueOf(getItemPrice(bean)) * bean.getGoods_num();
            }
        }
        return price;
    }

    /**
     * Maps customerType 0, 1 and 2 to price_1, price_2 and price_3; other values give an empty
     * string.
     */
    public String getItemPrice(StockListBean.DataBean bean) {
        String itemPrice = "";
        if (customerType == 0) {
            itemPrice = bean.getPrice_1();
        } else if (customerType == 1) {
            itemPrice = bean.getPrice_2();
        } else if (customerType == 2) {
            itemPrice = bean.getPrice_3();
        }
        return itemPrice;
    }

    /**
     * ButterKnife-bound views of choice_goods_item_layout. Here ckSelect is an ImageView whose
     * drawable shows selection, and totalAmountNum is a TextView changed through the dialog.
     */
    static class ViewHolder{
        @Bind(R.id.ck_select)
        ImageView ckSelect;
        @Bind(R.id.item_img)
        ImageView itemImg;
        @Bind(R.id.corner_label)
        ImageView cornerLabel;
        @Bind(R.id.item_img_layout)
        RelativeLayout itemImgLayout;
        @Bind(R.id.item_name)
        TextView itemName;
        @Bind(R.id.item_stock)
        TextView itemStock;
        @Bind(R.id.item_stock_name)
        TextView itemStockName;
        @Bind(R.id.item_stadard)
        TextView itemStadard;
        @Bind(R.id.item_stadard_name)
        TextView itemStadardName;
        @Bind(R.id.item_purchase_price)
        TextView itemPurchasePrice;
        @Bind(R.id.item_purchase_price_name)
        TextView itemPurchasePriceName;
        @Bind(R.id.item_num)
        TextView itemNum;
        @Bind(R.id.item_buy_limit)
        TextView itemBuyLimit;
        @Bind(R.id.amount_num_layout)
        LinearLayout amountNumLayout;
        @Bind(R.id.item_layout)
        LinearLayout itemLayout;
        @Bind(R.id.btn_plus)
        ImageButton btnPlus;
        @Bind(R.id.total_amount_num)
        TextView totalAmountNum;
        @Bind(R.id.btn_minus)
        ImageButton btnMinus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
