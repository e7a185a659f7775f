package com.galmevex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.ui.activity.jinxiaocun.bean.ChoiceGoodsBean;

import java.util.List;

/**
 * Goods lines of the stock-out form: name and spec, the customer's price times the count, the line total.
 */
public class LibraryGoodsAdapter extends CommonAdapter {

    public LibraryGoodsAdapter(Context context, List<ChoiceGoodsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_library_goods, parent, false);
        }
        ChoiceGoodsBean bean = (ChoiceGoodsBean) mList.get(position);
        ((TextView) findViewById(convertView, R.id.library_goods_name)).setText(bean.goods_name + "  " + bean.spec);
        ((TextView) findViewById(convertView, R.id.library_goods_num)).setText("￥" + bean.getPrice() + " × " + bean.goods_num);
        ((TextView) findViewById(convertView, R.id.library_goods_total)).setText(String.format("￥%.2f", getItemTotalPrice(bean)));
        return convertView;
    }

    /**
     * The line total: the price of the line's customer type times its count.
     */
    public double getItemTotalPrice(ChoiceGoodsBean bean) {
        return Double.valueOf(bean.getPrice()) * bean.goods_num;
    }
}
