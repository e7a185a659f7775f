/*
 * Opens the refund and after-sale list on the plain layout, with the status passed as an extra.
 * The initUI here only sets the title and a back button that finishes the screen.
 */
package com.galmevex.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.enumerate.OrderStatus;

/**
 * Refund orders of the extra "status".
 */
public class RefundOrdersActivity extends BaseActivity {

    /**
     * status goes in as a Serializable enum under the key status.
     */
    public static void start(Context context, OrderStatus status) {
        context.startActivity(new Intent(context, RefundOrdersActivity.class).putExtra("status", status));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("退款/售后");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
