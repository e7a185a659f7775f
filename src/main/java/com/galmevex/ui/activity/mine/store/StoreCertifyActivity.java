/*
 * Shows the shop certification screen on the plain layout with its own title, and its back button
 * finishes it. start opens it without any extras.
 */
package com.galmevex.ui.activity.mine.store;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * Certification of the user's shop (opened for shop_status -2 and -1).
 */
public class StoreCertifyActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreCertifyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("店铺认证");
        // Back only finishes the screen; no result is set for the caller.
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
