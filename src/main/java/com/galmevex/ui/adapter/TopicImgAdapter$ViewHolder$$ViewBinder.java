/*
 * ButterKnife binder for TopicImgAdapter.ViewHolder. bind looks up the required img view in the
 * source and assigns it as a SquareImageView, and unbind clears that field.
 */
package com.galmevex.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galmevex.customctrls.SquareImageView;
import com.xinjie.R;

public class TopicImgAdapter$ViewHolder$$ViewBinder<T extends TopicImgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails if the layout has no view with this id, and the string names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = (SquareImageView) finder.castView(view, R.id.img, "field 'img'");
    }

    @Override
    public void unbind(T target) {
        // The reference is cleared so the holder stops pointing at the view.
        target.img = null;
    }
}
