/*
 * Shows the plain layout titled "消息" with a back button that finishes the screen. Nothing is
 * loaded.
 */
package com.galmevex.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * The user's messages.
 */
public class MessageActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("消息");
        // The back button simply finishes the activity.
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
