/*
 * start needs an Activity and stores "select" as a boolean extra. initUI sets the title "收货地址" and
 * wires the back button to finish.
 */
package com.galmevex.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * The delivery addresses; with the extra "select" true a tap would pick one.
 */
public class AddressListActivity extends BaseActivity {

    /**
     * The boolean is written even when false, so the extra is always present in the Intent.
     */
    public static void start(Activity activity, boolean select) {
        activity.startActivity(new Intent(activity, AddressListActivity.class).putExtra("select", select));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("收货地址");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
