/*
 * Binds GoodsDetailActivity's views: two copies of the header, each with left and right text, a
 * red point and a message layout, plus the scroll view and the container. Store, customer service,
 * collect, cart and buy get click listeners without a field. Every listener forwards to
 * target.onViewClicked, which tells the views apart by id. unbind clears the base field first,
 * then these fields.
 */
package com.galmevex.ui.activity.goods;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galmevex.R;

/**
 * Binds the views and click handlers declared in GoodsDetailActivity; the base class bindings run first
 * through super.bind.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> extends BaseGoodsDetailActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so mCollectionBtn is already set; this binder only adds a click listener to
    // collection_btn.
    super.bind(finder, target, source);
    View view;
    // header and header1 are two separate header views, each with its own set of fields.
    view = finder.findRequiredView(source, R.id.header, "field 'mHeaderUnAlphaRl'");
    target.mHeaderUnAlphaRl = finder.castView(view, R.id.header, "field 'mHeaderUnAlphaRl'");
    view = finder.findRequiredView(source, R.id.header1, "field 'mHeaderAlphaRl'");
    target.mHeaderAlphaRl = finder.castView(view, R.id.header1, "field 'mHeaderAlphaRl'");
    // The description names both the field and the method, so a missing id says what needed it.
    view = finder.findRequiredView(source, R.id.head_left_text, "field 'mHeadLeftText' and method 'onViewClicked'");
    target.mHeadLeftText = finder.castView(view, R.id.head_left_text, "field 'mHeadLeftText'");
    // DebouncingOnClickListener ignores a second click that arrives before the main thread
    // re-enables clicks, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same click routing as the left text; onViewClicked must tell the two apart by view id.
    view = finder.findRequiredView(source, R.id.head_right_text, "field 'mHeadRightText' and method 'onViewClicked'");
    target.mHeadRightText = finder.castView(view, R.id.head_right_text, "field 'mHeadRightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The second header has its own copies of the left and right texts, bound the same way.
    view = finder.findRequiredView(source, R.id.head_left_text1, "field 'mHeadLeftText1' and method 'onViewClicked'");
    target.mHeadLeftText1 = finder.castView(view, R.id.head_left_text1, "field 'mHeadLeftText1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_right_text1, "field 'mHeadRightText1' and method 'onViewClicked'");
    target.mHeadRightText1 = finder.castView(view, R.id.head_right_text1, "field 'mHeadRightText1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only, no listener.
    view = finder.findRequiredView(source, R.id.header_container, "field 'mHeaderContainer'");
    target.mHeaderContainer = finder.castView(view, R.id.header_container, "field 'mHeaderContainer'");
    // One red point per header; each copy has to be updated on its own.
    view = finder.findRequiredView(source, R.id.red_point, "field 'mHeadRedpoint'");
    target.mHeadRedpoint = finder.castView(view, R.id.red_point, "field 'mHeadRedpoint'");
    view = finder.findRequiredView(source, R.id.red_point1, "field 'mHeadRedpoint1'");
    target.mHeadRedpoint1 = finder.castView(view, R.id.red_point1, "field 'mHeadRedpoint1'");
    // The message layout in each header forwards to onViewClicked like the header texts.
    view = finder.findRequiredView(source, R.id.show_message_layout, "field 'mShowMsgLayout' and method 'onViewClicked'");
    target.mShowMsgLayout = finder.castView(view, R.id.show_message_layout, "field 'mShowMsgLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.show_message_layout1, "field 'mShowMsgLayout1' and method 'onViewClicked'");
    target.mShowMsgLayout1 = finder.castView(view, R.id.show_message_layout1, "field 'mShowMsgLayout1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // scroll_view is the same view that the base showContent makes visible.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mPullToZoomScrollViewEx'");
    target.mPullToZoomScrollViewEx = finder.castView(view, R.id.scroll_view, "field 'mPullToZoomScrollViewEx'");
    // Field only, no listener.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    // Click-only bindings from here on: they get a listener but no field.
    view = finder.findRequiredView(source, R.id.enter_store_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.customer_service, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field for this view comes from the base binder; only the click listener is added here.
    view = finder.findRequiredView(source, R.id.collection_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Add-to-cart and buy-now share the same onViewClicked routing.
    view = finder.findRequiredView(source, R.id.add_cart_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_now_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The base field is cleared first, then this class's fields.
    super.unbind(target);
    // Every field set in bind is cleared here; the click-only views were never stored, so they
    // need nothing.
    target.mHeaderUnAlphaRl = null;
    target.mHeaderAlphaRl = null;
    target.mHeadLeftText = null;
    target.mHeadRightText = null;
    target.mHeadLeftText1 = null;
    target.mHeadRightText1 = null;
    target.mHeaderContainer = null;
    target.mHeadRedpoint = null;
    target.mHeadRedpoint1 = null;
    target.mShowMsgLayout = null;
    target.mShowMsgLayout1 = null;
    target.mPullToZoomScrollViewEx = null;
    target.container = null;
  }
}
