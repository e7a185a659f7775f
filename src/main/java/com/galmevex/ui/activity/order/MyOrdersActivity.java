/*
 * Opens the order list on the plain layout, carrying order status, pay status and order type as
 * intent extras. The initUI here only sets the title and back button and reads none of them.
 */
package com.galmevex.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.enumerate.OrderStatus;
import com.galmevex.enumerate.OrderType;
import com.galmevex.enumerate.PayStatus;

/**
 * The user's orders of the extra "status", narrowed by "pay_status" (may be absent) and "order_type".
 */
public class MyOrdersActivity extends BaseActivity {

    /**
     * The short form passes no pay status and the common order type.
     */
    public static void start(Context context, OrderStatus status) {
        start(context, status, null, OrderType.COMMON);
    }

    /**
     * All three enums go into the intent in one chain; a null payStatus is still put, under the
     * key pay_status, as a null value.
     */
    public static void start(Context context, OrderStatus status, PayStatus payStatus, OrderType orderType) {
        context.startActivity(new Intent(context, MyOrdersActivity.class).putExtra("status", status)
                .putExtra("pay_status", payStatus).putExtra("order_type", orderType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("我的订单");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
