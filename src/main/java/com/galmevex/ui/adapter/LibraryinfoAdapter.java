/*
 * Shows the goods lines of a stored stock-out order in item_library_goods rows. Each row shows
 * name and spec, the price times the count, and the line total. The total is taken as stored in
 * the bean and not recomputed from price and count. Rows are reused through convertView, and every
 * text view is looked up again on each call.
 */
package com.galmevex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.ui.activity.jinxiaocun.bean.LibraryInfoBean;

import java.util.List;

/**
 * Goods lines of a stored stock-out order.
 */
public class LibraryinfoAdapter extends CommonAdapter {

    public LibraryinfoAdapter(Context context, List<LibraryInfoBean.GoodsListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only for a new row; a recycled row keeps its views and only has
        // its texts replaced.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_library_goods, parent, false);
        }
        // The cast relies on the constructor, which only accepts GoodsListBean lists.
        LibraryInfoBean.GoodsListBean bean = (LibraryInfoBean.GoodsListBean) mList.get(position);
        ((TextView) findViewById(convertView, R.id.library_goods_name)).setText(bean.getGoods_name() + "  " + bean.getSpec());
        ((TextView) findViewById(convertView, R.id.library_goods_num)).setText("￥" + bean.getPrice() + " × " + bean.getGoods_num());
        ((TextView) findViewById(convertView, R.id.library_goods_total)).setText("￥" + bean.getTotal_price());
        // The same view is returned whether it was recycled or newly inflated.
        return convertView;
    }
}
