/*
 * Shows the evaluations screen on the plain layout with its own title; the back button finishes
 * it, and start opens it from any Context.
 */
package com.galmevex.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * The user's evaluations.
 */
public class MineEvaluateActivity extends BaseActivity {

    /**
     * Only the activity class goes into the intent, and the screen reads no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MineEvaluateActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("我的评价");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
