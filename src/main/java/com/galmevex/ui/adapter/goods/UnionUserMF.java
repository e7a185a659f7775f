/*
 * Builds the group-buy marquee: each list given to the factory becomes one TextView. The text
 * joins every member's nickname, the word 预购, the quantity and 件, with four spaces between
 * members. For example, members A with 2 and B with 3 give "A 预购2件    B 预购3件".
 */
package com.galmevex.ui.adapter.goods;

import android.content.Context;
import android.widget.TextView;

import com.galmevex.bean.goods.UnionGoods;
import com.gongwen.marqueen.MarqueeFactory;

import java.util.List;

/**
 * One marquee line per page of group-buy members: each member's name and quantity.
 */
public class UnionUserMF extends MarqueeFactory<TextView, List<UnionGoods.UnionUser>> {

    public UnionUserMF(Context context) {
        super(context);
    }

    @Override
    public TextView generateMarqueeItemView(List<UnionGoods.UnionUser> users) {
        StringBuilder text = new StringBuilder();
        for (UnionGoods.UnionUser user : users) {
            text.append(user.getUser_nickname()).append(" 预购").append(user.getNum()).append("件    ");
        }
        TextView view = new TextView(mContext);
        // trim drops the spaces after the last member; an empty list gives an empty text.
        view.setText(text.toString().trim());
        return view;
    }
}
