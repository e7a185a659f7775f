/*
 * Looks up collection_btn in the source, casts it to the field's type and stores it in
 * mCollectionBtn; unbind clears the field again. GoodsDetailActivity's binder calls this bind
 * first.
 */
package com.galmevex.ui.activity.goods;

import android.view.View;

import butterknife.ButterKnife;

import com.galmevex.R;

/**
 * Binds the views declared in BaseGoodsDetailActivity; both detail layouts hold these ids.
 */
public class BaseGoodsDetailActivity$$ViewBinder<T extends BaseGoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, with the quoted description in the message,
    // so every layout bound this way must contain collection_btn.
    view = finder.findRequiredView(source, R.id.collection_btn, "field 'mCollectionBtn'");
    // castView casts to the field's declared type, TextView.
    target.mCollectionBtn = finder.castView(view, R.id.collection_btn, "field 'mCollectionBtn'");
  }

  @Override
  public void unbind(T target) {
    // Cleared so the target no longer holds the view after unbinding.
    target.mCollectionBtn = null;
  }
}
