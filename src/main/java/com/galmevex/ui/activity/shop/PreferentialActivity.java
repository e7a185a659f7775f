/*
 * Shows a shop's discounts on the plain layout, titled with the shop id from the extras, with a
 * back button that finishes it.
 */
package com.galmevex.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * A shop's discounts, opened with the extras "shop_id" and "is_mine".
 */
public class PreferentialActivity extends BaseActivity {

    /**
     * is_mine is put into the intent, but the initUI here does not read it.
     */
    public static void start(Context context, int shopId, boolean isMine) {
        context.startActivity(new Intent(context, PreferentialActivity.class).putExtra("shop_id", shopId).putExtra("is_mine", isMine));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    /**
     * The title is 店铺优惠 followed by shop_id, for example 店铺优惠 7; without the extra it reads 店铺优惠
     * 0.
     */
    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("店铺优惠 " + getIntent().getIntExtra("shop_id", 0));
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
