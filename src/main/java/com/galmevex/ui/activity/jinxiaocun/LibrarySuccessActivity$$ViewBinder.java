/*
 * For each of LibrarySuccessActivity's eleven view fields, bind looks up the view by id in source,
 * casts it to the field's type and stores it on target. select_goods also gets a click listener
 * that calls target.onViewClicked. unbind clears the same eleven fields. The fields must stay
 * visible to this class, and every id must exist in the layout that bind runs against.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galmevex.R;

/**
 * Binds LibrarySuccessActivity's fields by view id and routes select_goods to onViewClicked.
 */
public class LibrarySuccessActivity$$ViewBinder<T extends LibrarySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup, and it still holds select_goods when the click
    // listener is attached.
    View view;
    // findRequiredView does not return null for a missing id; it throws. The description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.vip_common_title_bar, "field 'vipCommonTitleBar'");
    target.vipCommonTitleBar = finder.castView(view, R.id.vip_common_title_bar, "field 'vipCommonTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.my_listview, "field 'myListview'");
    target.myListview = finder.castView(view, R.id.my_listview, "field 'myListview'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tv_moling, "field 'tvMoling'");
    target.tvMoling = finder.castView(view, R.id.tv_moling, "field 'tvMoling'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_library_sell, "field 'tvLibrarySell'");
    target.tvLibrarySell = finder.castView(view, R.id.tv_library_sell, "field 'tvLibrarySell'");
    // The description names both the field and onViewClicked, because this one view feeds the
    // field and the click.
    view = finder.findRequiredView(source, R.id.select_goods, "field 'selectGoods' and method 'onViewClicked'");
    target.selectGoods = finder.castView(view, R.id.select_goods, "field 'selectGoods'");
    // DebouncingOnClickListener collapses taps that arrive in quick succession, so a burst of taps
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_pay_type, "field 'tv_order_pay_type'");
    target.tv_order_pay_type = finder.castView(view, R.id.tv_order_pay_type, "field 'tv_order_pay_type'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tv_note'");
    target.tv_note = finder.castView(view, R.id.tv_note, "field 'tv_note'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls every field that bind set. The click listener on the select_goods view is not
    // removed here.
    target.vipCommonTitleBar = null;
    target.tvGoodsName = null;
    target.myListview = null;
    target.tvNo = null;
    target.tvMoling = null;
    target.tvPrice = null;
    target.tvLibrarySell = null;
    target.selectGoods = null;
    target.tv_order_pay_type = null;
    target.tv_time = null;
    target.tv_note = null;
  }
}
