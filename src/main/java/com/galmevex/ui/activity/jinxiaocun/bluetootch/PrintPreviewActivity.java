/*
 * initUI parses the JSON extra "order" into a LibraryInfoBean and passes it to showOrder.
 * showOrder is protected, so PrinterSettingActivity replaces only the rendering while reusing the
 * layout, title bar and parsing. The back text finishes the screen.
 */
package com.galmevex.ui.activity.jinxiaocun.bluetootch;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.enumerate.PayType;
import com.galmevex.ui.activity.jinxiaocun.bean.LibraryInfoBean;
import com.google.gson.Gson;

/**
 * Print preview of a stock-out order, given as the Gson of a LibraryInfoBean ("order"): the order as
 * the ticket would print it. The Bluetooth printer itself is a device and is not part of the app here.
 */
public class PrintPreviewActivity extends BaseActivity {

    public static void start(Context context, String orderJson) {
        context.startActivity(new Intent(context, PrintPreviewActivity.class).putExtra("order", orderJson));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print;
    }

    @Override
    protected void initUI() {
        CommonTitleBar titleBar = findViewById(R.id.print_title_bar);
        titleBar.setLeftTextClickListener(v -> finish());
        // The Intent carries the order as a JSON string and Gson rebuilds it here, so the string
        // must follow LibraryInfoBean's field names.
        LibraryInfoBean order = new Gson().fromJson(getIntent().getStringExtra("order"), LibraryInfoBean.class);
        showOrder(titleBar, findViewById(R.id.print_content), order);
    }

    protected void showOrder(CommonTitleBar titleBar, TextView content, LibraryInfoBean order) {
        titleBar.setTitleText("打印预览");
        StringBuilder text = new StringBuilder();
        // The header reads "单号：" with the order number, then "客户：" with the customer name, each on
        // its own line.
        text.append("单号：").append(order.getOrder_sn()).append("\n客户：").append(order.getCustomer_name()).append('\n');
        for (LibraryInfoBean.GoodsListBean goods : order.getGoods_list()) {
            // Each line reads name, space, spec, two spaces, "￥" price, " × " count, two spaces,
            // "￥" line total. For example, "可乐 500ml  ￥3.00 × 2  ￥6.00".
            text.append(goods.getGoods_name()).append(' ').append(goods.getSpec()).append("  ￥").append(goods.getPrice())
                    .append(" × ").append(goods.getGoods_num()).append("  ￥").append(goods.getTotal_price()).append('\n');
        }
        // The footer shows the amount and then the name PayType.getNameById gives for pay_type.
        text.append("实收：￥").append(order.getAmount()).append("  ").append(PayType.getNameById(order.getPay_type()));
        content.setText(text);
    }
}
