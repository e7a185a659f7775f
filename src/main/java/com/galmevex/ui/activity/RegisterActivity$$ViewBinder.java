/*
 * Connects the seven view fields of a RegisterActivity to views looked up through a ButterKnife
 * finder, and clears them again. bind finds each id in the source with findRequiredView and casts
 * it into the matching field. unbind sets the same seven fields back to null. A field added to one
 * method therefore needs adding to the other.
 */
package com.galmevex.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galmevex.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what the finder reports if the id cannot be found in the
    // source, so a layout missing any of these ids fails at bind time rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.register_activity_btn, "field 'register_activity_btn'");
    target.register_activity_btn = finder.castView(view, R.id.register_activity_btn, "field 'register_activity_btn'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.verify_code_image, "field 'verify_code_image'");
    target.verify_code_image = finder.castView(view, R.id.verify_code_image, "field 'verify_code_image'");
    view = finder.findRequiredView(source, R.id.user_mobile_text, "field 'user_mobile_text'");
    target.user_mobile_text = finder.castView(view, R.id.user_mobile_text, "field 'user_mobile_text'");
    view = finder.findRequiredView(source, R.id.user_password_text, "field 'user_password_text'");
    target.user_password_text = finder.castView(view, R.id.user_password_text, "field 'user_password_text'");
    view = finder.findRequiredView(source, R.id.verify_code_text, "field 'verify_code_text'");
    target.verify_code_text = finder.castView(view, R.id.verify_code_text, "field 'verify_code_text'");
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
  }

  @Override
  public void unbind(T target) {
    target.register_activity_btn = null;
    target.title = null;
    target.verify_code_image = null;
    target.user_mobile_text = null;
    target.user_password_text = null;
    target.verify_code_text = null;
    target.cb = null;
  }
}
