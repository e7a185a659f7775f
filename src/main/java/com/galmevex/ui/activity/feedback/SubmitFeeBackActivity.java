/*
 * Shows the shared plain layout titled 意见反馈 (feedback) with a working back button; nothing else is
 * set up or sent.
 */
package com.galmevex.ui.activity.feedback;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;

/**
 * Feedback to the shop's service.
 */
public class SubmitFeeBackActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubmitFeeBackActivity.class));
    }

    /**
     * Same layout as CartActivity; only the title differs.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("意见反馈");
        // Back simply finishes; there is no state to save.
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
