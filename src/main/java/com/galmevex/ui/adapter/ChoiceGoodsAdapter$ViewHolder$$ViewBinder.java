/*
 * Connects the row views of ChoiceGoodsAdapter's ViewHolder to its fields through ButterKnife's
 * Finder. bind finds each of eighteen views by id in the row and casts it to its field's type, and
 * unbind sets the same eighteen fields to null. The string passed with each call names the field
 * in the error thrown when a view is absent or of another type.
 */
package com.galmevex.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galmevex.R;

/**
 * Binds the row views of ChoiceGoodsAdapter.ViewHolder by view id.
 */
public class ChoiceGoodsAdapter$ViewHolder$$ViewBinder<T extends ChoiceGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up as required, so a row layout lacking any of these ids fails at bind
   * time instead of leaving a null field that would surface later, when the adapter uses it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused across all lookups; each field takes two calls, a lookup and
    // then a cast to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.ck_select, "field 'ckSelect'");
    target.ckSelect = finder.castView(view, R.id.ck_select, "field 'ckSelect'");
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
    // The cast takes the field's declared type, so a layout view of another type under the same id
    // fails here, not when the row is drawn.
    view = finder.findRequiredView(source, R.id.corner_label, "field 'cornerLabel'");
    target.cornerLabel = finder.castView(view, R.id.corner_label, "field 'cornerLabel'");
    view = finder.findRequiredView(source, R.id.item_img_layout, "field 'itemImgLayout'");
    target.itemImgLayout = finder.castView(view, R.id.item_img_layout, "field 'itemImgLayout'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.item_stock, "field 'itemStock'");
    target.itemStock = finder.castView(view, R.id.item_stock, "field 'itemStock'");
    view = finder.findRequiredView(source, R.id.item_stock_name, "field 'itemStockName'");
    target.itemStockName = finder.castView(view, R.id.item_stock_name, "field 'itemStockName'");
    view = finder.findRequiredView(source, R.id.item_stadard, "field 'itemStadard'");
    target.itemStadard = finder.castView(view, R.id.item_stadard, "field 'itemStadard'");
    view = finder.findRequiredView(source, R.id.item_stadard_name, "field 'itemStadardName'");
    target.itemStadardName = finder.castView(view, R.id.item_stadard_name, "field 'itemStadardName'");
    view = finder.findRequiredView(source, R.id.item_purchase_price, "field 'itemPurchasePrice'");
    target.itemPurchasePrice = finder.castView(view, R.id.item_purchase_price, "field 'itemPurchasePrice'");
    view = finder.findRequiredView(source, R.id.item_purchase_price_name, "field 'itemPurchasePriceName'");
    target.itemPurchasePriceName = finder.castView(view, R.id.item_purchase_price_name, "field 'itemPurchasePriceName'");
    view = finder.findRequiredView(source, R.id.item_num, "field 'itemNum'");
    target.itemNum = finder.castView(view, R.id.item_num, "field 'itemNum'");
    view = finder.findRequiredView(source, R.id.item_buy_limit, "field 'itemBuyLimit'");
    target.itemBuyLimit = finder.castView(view, R.id.item_buy_limit, "field 'itemBuyLimit'");
    view = finder.findRequiredView(source, R.id.amount_num_layout, "field 'amountNumLayout'");
    target.amountNumLayout = finder.castView(view, R.id.amount_num_layout, "field 'amountNumLayout'");
    // itemLayout is bound like any other view; this binder sets no listeners on it or on the
    // buttons below.
    view = finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.item_layout, "field 'itemLayout'");
    // btnPlus, totalAmountNum and btnMinus are found independently of one another, so the order of
    // these lookups has no effect.
    view = finder.findRequiredView(source, R.id.btn_plus, "field 'btnPlus'");
    target.btnPlus = finder.castView(view, R.id.btn_plus, "field 'btnPlus'");
    view = finder.findRequiredView(source, R.id.total_amount_num, "field 'totalAmountNum'");
    target.totalAmountNum = finder.castView(view, R.id.total_amount_num, "field 'totalAmountNum'");
    view = finder.findRequiredView(source, R.id.btn_minus, "field 'btnMinus'");
    target.btnMinus = finder.castView(view, R.id.btn_minus, "field 'btnMinus'");
  }

  /**
   * After unbind the holder keeps no view references, and any code touching these fields
   * afterwards sees null.
   */
  @Override
  public void unbind(T target) {
    target.ckSelect = null;
    target.itemImg = null;
    target.cornerLabel = null;
    target.itemImgLayout = null;
    target.itemName = null;
    target.itemStock = null;
    target.itemStockName = null;
    target.itemStadard = null;
    target.itemStadardName = null;
    target.itemPurchasePrice = null;
    target.itemPurchasePriceName = null;
    target.itemNum = null;
    target.itemBuyLimit = null;
    target.amountNumLayout = null;
    target.itemLayout = null;
    target.btnPlus = null;
    target.totalAmountNum = null;
    target.btnMinus = null;
  }
}
