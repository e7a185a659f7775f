/*
 * Opens the coupon screen on the plain layout with shop_id and mine as extras. The initUI here
 * sets only the title and a back button that finishes it.
 */
package com.galmevex.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * Coupons: the extra "shop_id" (-1 = every shop), "mine" true for the coupons the user holds.
 */
public class MyPreferentialActivity extends BaseActivity {

    /**
     * Both values are put into the intent as given; the initUI here reads neither of them.
     */
    public static void start(Context context, int shopId, boolean mine) {
        context.startActivity(new Intent(context, MyPreferentialActivity.class).putExtra("shop_id", shopId)
                .putExtra("mine", mine));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("我的优惠券");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
