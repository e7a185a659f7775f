/*
 * Shows a shop page on the plain layout, titled with the shop id from the extras, with a back
 * button that finishes it.
 */
package com.galmevex.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * The shop page, opened with the extra "shop_id".
 */
public class ShopDetailActivity extends BaseActivity {

    public static void start(Context context, int shopId) {
        context.startActivity(new Intent(context, ShopDetailActivity.class).putExtra("shop_id", shopId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    /**
     * The title is 店铺 followed by shop_id, for example 店铺 7; without the extra it reads 店铺 0.
     */
    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("店铺 " + getIntent().getIntExtra("shop_id", 0));
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
