/*
 * Binds the goods detail screen's views to the activity's fields and sends taps on six views to
 * the activity's onViewClick, after the parent binder has done its own binding. Three of those
 * views are also stored in fields, three are only listened to, and three more views are stored
 * without listeners. unbind clears the same five fields after the parent's unbind.
 */
package com.galmevex.ui.activity.goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galmevex.R;

public class UnionGoodsDetailActivity$$ViewBinder<T extends UnionGoodsDetailActivity>
        extends BaseGoodsDetailActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so the base activity's fields are filled before this
        // class's fields.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the given description if the id is absent from the layout,
        // so each of these ids must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.head_left_text, "field 'mHeaderLeftTitle' and method 'onViewClick'");
        target.mHeaderLeftTitle = finder.castView(view, R.id.head_left_text, "field 'mHeaderLeftTitle'");
        // Every listener here is a ButterKnife DebouncingOnClickListener, which drops rapid repeat
        // taps before they reach onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.buy_container, "field 'mBuyContainer' and method 'onViewClick'");
        target.mBuyContainer = finder.castView(view, R.id.buy_container, "field 'mBuyContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // These three views get fields only; no click handler is attached to them.
        target.mButtonTip1 = finder.castView((View) finder.findRequiredView(source, R.id.pre_buy, "field 'mButtonTip1'"), R.id.pre_buy, "field 'mButtonTip1'");
        target.mButtonTip2 = finder.castView((View) finder.findRequiredView(source, R.id.pre_buy_num_tip, "field 'mButtonTip2'"), R.id.pre_buy_num_tip, "field 'mButtonTip2'");
        target.header1 = finder.castView((View) finder.findRequiredView(source, R.id.header1, "field 'header1'"), R.id.header1, "field 'header1'");
        // The last four views get click listeners only, so nothing is stored for them and unbind
        // has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.head_right_text1, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.customer_service, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.enter_store_btn, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.collection_btn, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the five fields assigned in bind are nulled; the listeners stay on the views.
        super.unbind(target);
        target.mHeaderLeftTitle = null;
        target.mBuyContainer = null;
        target.mButtonTip1 = null;
        target.mButtonTip2 = null;
        target.header1 = null;
    }
}
