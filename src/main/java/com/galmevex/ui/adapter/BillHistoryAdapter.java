/*
 * Binds each bill history record to one row showing customer name, add time, amount with a yuan
 * sign and payment type name. Clicks are registered on the whole row and on the pay-type label.
 * For arrears records the label stays visible and its text is replaced by a repayment status; for
 * every other pay type the label is hidden.
 */
package com.galmevex.ui.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmevex.R;
import com.galmevex.enumerate.PayType;
import com.galmevex.ui.activity.jinxiaocun.bean.HistoryBean;
import com.galmevex.util.TimeUtil;

public class BillHistoryAdapter extends BaseQuickAdapter<HistoryBean.DataBean, BaseViewHolder> {

    public BillHistoryAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean.DataBean item) {
        // add_time is multiplied by 1000 because the formatter takes milliseconds, so 1,500
        // seconds becomes 1,500,000 ms.
        helper.setText(R.id.item_name, item.getCustomer_name())
                .setText(R.id.item_time, TimeUtil.transformLongTimeFormat(item.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.item_price, String.format("￥%s", item.getAmount()))
                .setText(R.id.item_pay_type, PayType.getNameById(item.getPay_type()))
                .addOnClickListener(R.id.item_layout)
                .addOnClickListener(R.id.item_pay_type);

        // With BaseViewHolder.setGone, true means visible and false means gone. An is_pay of 0
        // picks the first status text, and any other value picks the second.
        if (item.getPay_type().equals(PayType.ARREAR.getValue())) {
            helper.setGone(R.id.item_pay_type, true);
            if (item.getIs_pay() == 0) {
                helper.setText(R.id.item_pay_type, "未还");
            } else {
                helper.setText(R.id.item_pay_type, "已还");
            }
        } else {
            helper.setGone(R.id.item_pay_type, false);
        }
    }

}
