/*
 * Shows the settings screen on the shop settings layout. The back button finishes it, and the
 * logout row hands the whole logout over to BaseApp.loginOut.
 */
package com.galmevex.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.global.BaseApp;

/**
 * The shop's settings screen; 退出登录 logs out (and opens the login screen).
 */
public class SettingActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_setting;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("设置");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
        // Logging out is left to BaseApp.loginOut entirely; this screen does not call finish
        // itself on that click.
        findViewById(R.id.setting_logout).setOnClickListener(v -> BaseApp.loginOut());
    }
}
