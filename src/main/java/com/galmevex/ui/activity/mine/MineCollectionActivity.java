/*
 * Shows the collected topics by hosting a CollectionTopicFragment inside the container of a shared
 * host layout. A title bar sits above it, and its back button finishes the screen.
 */
package com.galmevex.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.ui.fragment.mine.CollectionTopicFragment;

/**
 * The user's collection: the collected topics.
 */
public class MineCollectionActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineCollectionActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("我的收藏");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
        // The fragment manager restores its fragments after the activity is recreated. Adding only
        // when the container is empty keeps a second fragment from stacking on the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new CollectionTopicFragment()).commit();
        }
    }
}
