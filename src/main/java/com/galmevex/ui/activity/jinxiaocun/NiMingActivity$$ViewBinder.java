/*
 * Binds seven views from the activity's layout to NiMingActivity's fields and clears them again.
 * bind finds each view by id under source and casts it to the field's declared type. unbind nulls
 * the same seven fields. bind must run before the activity reads those fields, and unbind leaves
 * them null afterwards.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.galmevex.R;

/**
 * T is bounded by NiMingActivity so that bind and unbind can assign its package-private view
 * fields directly.
 */
public class NiMingActivity$$ViewBinder<T extends com.galmevex.ui.activity.jinxiaocun.NiMingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls has the same shape: findRequiredView looks the id up under source, and
    // castView converts the result to the field's type. If either step fails, the quoted text
    // names the field in the error.
    view = finder.findRequiredView(source, R.id.iv_head_left, "field 'iv_head_left'");
    target.iv_head_left = (ImageView) finder.castView(view, R.id.iv_head_left, "field 'iv_head_left'");
    view = finder.findRequiredView(source, R.id.header_cartary, "field 'header_cartary'");
    target.header_cartary = (LinearLayout) finder.castView(view, R.id.header_cartary, "field 'header_cartary'");
    view = finder.findRequiredView(source, R.id.head_right_text_layout, "field 'head_right_text_layout'");
    target.head_right_text_layout = (RelativeLayout) finder.castView(view, R.id.head_right_text_layout, "field 'head_right_text_layout'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
    target.edt_search = (EditText) finder.castView(view, R.id.edt_search, "field 'edt_search'");
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'id_recyclerview'");
    target.id_recyclerview = (RecyclerView) finder.castView(view, R.id.id_recyclerview, "field 'id_recyclerview'");
    view = finder.findRequiredView(source, R.id.classfiy_arrow, "field 'classfiy_arrow'");
    target.classfiy_arrow = (ImageView) finder.castView(view, R.id.classfiy_arrow, "field 'classfiy_arrow'");
    view = finder.findRequiredView(source, R.id.catory, "field 'catory'");
    target.catory = (TextView) finder.castView(view, R.id.catory, "field 'catory'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, in the same order, so the target no longer refers
    // to the inflated views.
    target.iv_head_left = null;
    target.header_cartary = null;
    target.head_right_text_layout = null;
    target.edt_search = null;
    target.id_recyclerview = null;
    target.classfiy_arrow = null;
    target.catory = null;
  }
}
