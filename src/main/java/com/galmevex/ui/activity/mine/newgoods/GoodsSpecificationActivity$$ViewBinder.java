/*
 * Wires views of GoodsSpecificationActivity into its fields through ButterKnife's Finder. bind
 * looks up each view by id as a required view and casts it to the field's type, and unbind sets
 * the same eight fields back to null. The description string passed with each call names the field
 * in the error raised when a view is missing or of the wrong type.
 */
package com.galmevex.ui.activity.mine.newgoods;

import android.view.View;

import butterknife.ButterKnife;

import com.galmevex.R;

/**
 * Binds GoodsSpecificationActivity's fields by view id.
 */
public class GoodsSpecificationActivity$$ViewBinder<T extends GoodsSpecificationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches for the ids. Every lookup is required, so a layout lacking
   * any of these ids fails at bind time instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sku_container, "field 'sku_container'");
    target.sku_container = finder.castView(view, R.id.sku_container, "field 'sku_container'");
    view = finder.findRequiredView(source, R.id.main_specification_text, "field 'main_specification_text'");
    target.main_specification_text = finder.castView(view, R.id.main_specification_text, "field 'main_specification_text'");
    view = finder.findRequiredView(source, R.id.main_specification_container, "field 'main_specification_container'");
    target.main_specification_container = finder.castView(view, R.id.main_specification_container, "field 'main_specification_container'");
    view = finder.findRequiredView(source, R.id.deputy_specification_text, "field 'deputy_specification_text'");
    target.deputy_specification_text = finder.castView(view, R.id.deputy_specification_text, "field 'deputy_specification_text'");
    view = finder.findRequiredView(source, R.id.deputy_specification_container, "field 'deputy_specification_container'");
    target.deputy_specification_container = finder.castView(view, R.id.deputy_specification_container, "field 'deputy_specification_container'");
    view = finder.findRequiredView(source, R.id.goods_specification_tip_text, "field 'goods_specification_tip_text'");
    target.goods_specification_tip_text = finder.castView(view, R.id.goods_specification_tip_text, "field 'goods_specification_tip_text'");
    view = finder.findRequiredView(source, R.id.batch_set_price_text, "field 'batch_set_price_text'");
    target.batch_set_price_text = finder.castView(view, R.id.batch_set_price_text, "field 'batch_set_price_text'");
    // The field title is bound to the toolbar id, so error messages say 'title' while the id
    // looked up is toolbar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the references to the views; code that touches these fields
    // after unbind sees null.
    target.sku_container = null;
    target.main_specification_text = null;
    target.main_specification_container = null;
    target.deputy_specification_text = null;
    target.deputy_specification_container = null;
    target.goods_specification_tip_text = null;
    target.batch_set_price_text = null;
    target.title = null;
  }
}
