/*
 * Fills the six view fields of GoodsListActivity from its layout and clears them again. bind finds
 * each view by its resource id, casts it to the field's type and assigns it, and unbind sets the
 * same six fields back to null. The quoted field name is passed along so that a failed lookup or
 * cast can name the field it concerned.
 */
package com.galmevex.ui.activity.goods;

import android.view.View;

import butterknife.ButterKnife;

import com.galmevex.R;

public class GoodsListActivity$$ViewBinder<T extends com.galmevex.ui.activity.goods.GoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not accept a missing view, so a layout without this id makes binding
    // fail rather than leave the field null.
    view = finder.findRequiredView(source, R.id.refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.comprehensive_sort_text, "field 'comprehensive_sort_text'");
    target.comprehensive_sort_text = finder.castView(view, R.id.comprehensive_sort_text, "field 'comprehensive_sort_text'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'search_text'");
    target.search_text = finder.castView(view, R.id.search_text, "field 'search_text'");
    view = finder.findRequiredView(source, R.id.sale_amount_text, "field 'mSaleSortText'");
    target.mSaleSortText = finder.castView(view, R.id.sale_amount_text, "field 'mSaleSortText'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.comprehensive_sort_text = null;
    target.search_text = null;
    target.mSaleSortText = null;
    target.toolbar = null;
  }
}
