/*
 * Builds the confirmation title from the launch extras: the shop name from model, each chosen spec
 * with its count, and for a group buy the payment kind. The plain start passes only model, while
 * the group-buy start adds union and pay_type. Whether the payment kind is shown depends only on
 * whether pay_type is present.
 */
package com.galmevex.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.goods.SpecPriceModel;
import com.galmevex.bean.goods.SpecPriceModelList;
import com.galmevex.bean.goods.UnionGoods;
import com.galmevex.enumerate.UnionPayType;

/**
 * Order confirmation, opened with the extra "model" (the shop and chosen specs) and, for a group buy, "union"
 * and "pay_type".
 */
public class OrderConfirmActivity extends BaseActivity {

    public static void start(Context context, SpecPriceModelList model) {
        context.startActivity(new Intent(context, OrderConfirmActivity.class).putExtra("model", model));
    }

    public static void start(Context context, UnionGoods goods, SpecPriceModelList model, UnionPayType payType) {
        context.startActivity(new Intent(context, OrderConfirmActivity.class).putExtra("model", model)
                .putExtra("union", goods).putExtra("pay_type", payType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void initUI() {
        // model must be present, since the title reads its shop right away; both start methods put
        // it.
        SpecPriceModelList model = (SpecPriceModelList) getIntent().getSerializableExtra("model");
        StringBuilder title = new StringBuilder("确认订单 ").append(model.getShop().getShop_name());
        for (SpecPriceModel spec : model.getList()) {
            // For example, shop 小店 with specs 红×2 and 蓝×1 gives "确认订单 小店 红×2 蓝×1".
            title.append(" ").append(spec.getSpec_name()).append("×").append(spec.getNum());
        }
        if (getIntent().hasExtra("pay_type")) {
            // ALL appends 全款, and any other pay type appends 定金.
            title.append(getIntent().getSerializableExtra("pay_type") == UnionPayType.ALL ? " 全款" : " 定金");
        }
        ((TextView) findViewById(R.id.plain_title)).setText(title);
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
    }
}
