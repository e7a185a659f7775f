/*
 * Opens the wallet on the plain layout with the type enum as an extra. The initUI here sets only
 * the title and a back button that finishes the screen.
 */
package com.galmevex.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.enumerate.Type;

/**
 * The wallet, seen from the side given by the extra "type".
 */
public class MineWalletActivity extends BaseActivity {

    /**
     * type goes in as a Serializable enum under the key type, and the initUI here does not read
     * it.
     */
    public static void start(Context context, Type type) {
        context.startActivity(new Intent(context, MineWalletActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("我的钱包");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
