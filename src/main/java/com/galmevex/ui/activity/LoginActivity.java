package com.galmevex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * The shop's login screen.
 */
public class LoginActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("登录");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
