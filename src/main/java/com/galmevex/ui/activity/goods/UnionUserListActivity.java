/*
 * Reads the group buy from the serializable extra "goods" and builds the screen title from its
 * members' nicknames. The back button finishes the screen.
 */
package com.galmevex.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.goods.UnionGoods;

/**
 * The members of a group buy, opened with the extra "goods" (the group buy).
 */
public class UnionUserListActivity extends BaseActivity {

    public static void start(Context context, UnionGoods goods) {
        context.startActivity(new Intent(context, UnionUserListActivity.class).putExtra("goods", goods));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        UnionGoods goods = (UnionGoods) getIntent().getSerializableExtra("goods");
        // Each member adds a space and a nickname. Members A and B give "团购成员 A B"; an empty
        // member list leaves just "团购成员".
        StringBuilder title = new StringBuilder("团购成员");
        for (UnionGoods.UnionUser user : goods.getUser_order_list()) {
            title.append(" ").append(user.getUser_nickname());
        }
        ((TextView) findViewById(R.id.plain_title)).setText(title);
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
