/*
 * Lists stock items with a checkbox and a quantity editor so the user can pick goods, and pushes a
 * running total back to the choosing activity through setTotalPrice. Each position gets its own
 * inflated row, kept in map for the adapter's lifetime. getTotalPrice reads quantities straight
 * from those cached rows, while mChecked, a list parallel to mList, holds which rows are ticked.
 * Unit price depends on customerType, which is fixed at construction. Check clicks, plus/minus
 * taps and any text change in the quantity field all lead to a recomputed total.
 */
package com.galmevex.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galmevex.R;
import com.galmevex.ui.activity.jinxiaocun.ChoiceGoodsActivity;
import com.galmevex.ui.activity.jinxiaocun.bean.StockListBean;
import com.galmevex.util.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceGoodsAdapter extends BaseAdapter{
    ChoiceGoodsActivity mContext;
    List<StockListBean.DataBean> mList;

    /**
     * Selects which of the three price tiers getItemPrice returns: 0, 1 or 2.
     */
    private int customerType;

    /**
     * Tick state per position, index-aligned with mList. It is filled with false for the list size
     * at construction, so it does not grow if mList later changes length.
     */
    public List<Boolean> mChecked;

    /**
     * Row view per position, filled lazily by getView; getTotalPrice relies on it to find the
     * quantity field of every ticked position.
     */
    public HashMap<Integer,View> map = new HashMap<Integer,View>();

    public ChoiceGoodsAdapter(ChoiceGoodsActivity mContext, List<StockListBean.DataBean> mList, int customerType) {
        this.customerType = customerType;
        this.mContext = mContext;
        this.mList = mList;
        this.mChecked = new ArrayList<Boolean>();
        for (int i=0;i<mList.size();i++)
        {
            mChecked.add(false);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        View v;
        final ViewHolder holder;
        final StockListBean.DataBean dataBean = mList.get(position);

        // Rows are cached by position rather than recycled through convertView, so each position's
        // listeners and typed quantity stay with its own view. The first call for a position
        // inflates the row and attaches the listeners that only need to be added once.
        if (map.get(position)==null) {
            v = View.inflate(mContext,R.layout.choice_goods_item_layout,null);
            holder = new ViewHolder(v);
            map.put(position,v);
            holder.ckSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox ck=(CheckBox) v;
                    // Stores the new tick state before recomputing, because getTotalPrice decides
                    // which rows to include from mChecked.
                    mChecked.set(position, ck.isChecked());
                    String mNum = holder.totalAmountNum.getText().toString();
                    int number = Integer.valueOf(TextUtils.isEmpty(mNum) ? "0" : mNum);
                    double price = Double.valueOf(getItemPrice(dataBean));
                    if (ck.isChecked()) {
                        mContext.setTotalPrice(getTotalPrice());
                    } else {
                        mContext.setTotalPrice(getTotalPrice());
                    }
                }
            });
            // Fires on every change to the quantity, including setText from the plus and minus
            // buttons, so typed and stepped quantities both refresh the total. It recomputes
            // whether or not the row is ticked, since unticked rows add nothing.
            holder.totalAmountNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mContext.setTotalPrice(getTotalPrice());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            v.setTag(holder);
        }else{
            v = map.get(position);
            holder = (ViewHolder) v.getTag();
        }
        // Restores the stored tick state on the cached checkbox each time the row is bound.
        if(mChecked.size() > 0){
            holder.ckSelect.setChecked(mChecked.get(position));
        }
        BaseUtils.glide(dataBean.getGoods_img(), holder.itemImg);
        holder.itemName.setText(dataBean.getGoods_name());
        holder.itemStockName.setText(dataBean.getStock() + "");
        holder.itemStadardName.setText(dataBean.getSpec());
        // The price string for this customer tier is shown with a yuan sign and is also parsed as
        // a double when totals are computed.
        String itemPrice = getItemPrice(dataBean);
        holder.itemPurchasePriceName.setText(String.format("￥%s", itemPrice));

        // Step listeners are set again on every bind, replacing the previous ones; they read the
        // current text and treat an empty field as 0.
        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double price = Double.valueOf(getItemPrice(dataBean));

                String mNum = holder.totalAmountNum.getText().toString();
                int number = Integer.valueOf(TextUtils.isEmpty(mNum) ? "0" : mNum);
                // Increments only while below stock: with stock 5, a count of 4 becomes 5, while 5
                // stays 5.
                if (number < dataBean.getStock()) {
                    number++;
                    holder.totalAmountNum.setText(number + "");
                }
                //这里注意一下,因为setOnClickListener是在内部类加载的，所以要引入ViewHolder
                if(holder.ckSelect.isChecked()) {
                    mContext.setTotalPrice(getTotalPrice());
                }
            }
        });
        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mNum = holder.totalAmountNum.getText().toString();
                int number = Integer.valueOf(TextUtils.isEmpty(mNum) ? "0" : mNum);
                double price = Double.valueOf(getItemPrice(dataBean));

                // Never goes below 1: a count of 1, or an empty field read as 0, is left unchanged
                // and the total is not recomputed.
                if (number <= 1) {
                    return;
                }
                number--;
                holder.totalAmountNum.setText("" + number);
                if(holder.ckSelect.isChecked()) {
                    mContext.setTotalPrice(getTotalPrice());
                }
            }
        });
        return v;
    }
    /**
     * Sums unit price times typed quantity over ticked positions, taking each quantity from the
     * cached row in map; a ticked row whose field is empty is skipped. For example, price "2.5"
     * with quantity 4 adds 10.0.
     */
    private double getTotalPrice() {
        double price = 0;
        for (int i=0;i<mChecked.size();i++)
        {
            if(mChecked.get(i)){
                StockListBean.DataBean bean = mList.get(i);
                View v = map.get(i);
                TextView textView = v.findViewById(R.id.total_amount_num);
                String num = textView.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    continue;
                }
                price += Double.valueOf(getItemPrice(bean)) * Integer.valueOf(num);
            }
        }
        return price;
    }
    /**
     * Returns the price field matching customerType (0 gives price_1, 1 gives price_2, 2 gives
     * price_3); any other type gives an empty string.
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
     * Views of choice_goods_item_layout bound by ButterKnife; totalAmountNum is editable here, and
     * that is the field the text watcher listens to.
     */
    static class ViewHolder{
        @Bind(R.id.ck_select)
        CheckBox ckSelect;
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
        EditText totalAmountNum;
        @Bind(R.id.btn_minus)
        ImageButton btnMinus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
