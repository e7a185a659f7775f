/*
 * Binds the views of LibraryActivity to its fields and wires four payment checkboxes to its
 * onViewClicked handler. bind() resolves each required view by id from the source and casts it to
 * the field's declared type. It then stores the result on the target, and for the payment boxes it
 * also installs a debounced click listener. unbind() clears every field that bind() set, so the
 * pair must be used as bind first, unbind later.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galmevex.R;
import com.galmevex.customctrls.NoScrollListView;

public class LibraryActivity$$ViewBinder<T extends LibraryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view only has to live until it is assigned,
    // or until a listener is attached to it.
    View view;
    // The quoted description is only used in the exception text when the id is absent from the
    // layout or the cast fails. Any missing view therefore aborts binding instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.rl_niming, "field 'rl_niming'");
    target.rl_niming = finder.castView(view, R.id.rl_niming, "field 'rl_niming'");
    view = finder.findRequiredView(source, R.id.purchase_put_add, "field 'purchase_put_add'");
    target.purchase_put_add = finder.castView(view, R.id.purchase_put_add, "field 'purchase_put_add'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.my_listview, "field 'my_listview'");
    target.my_listview = finder.castView(view, R.id.my_listview, "field 'my_listview'");
    // The description names both the field and the method because this view feeds the field
    // assignment and the click wiring below.
    view = finder.findRequiredView(source, R.id.iv_zhifubao, "field 'ivZhifubao' and method 'onViewClicked'");
    target.ivZhifubao = finder.castView(view, R.id.iv_zhifubao, "field 'ivZhifubao'");
    // The listener captures target, which is why bind's parameters are final. It routes the click
    // to target.onViewClicked, where the view id decides which payment type is chosen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin' and method 'onViewClicked'");
    target.ivWeixin = finder.castView(view, R.id.iv_weixin, "field 'ivWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_xianjin, "field 'ivXianjin' and method 'onViewClicked'");
    target.ivXianjin = finder.castView(view, R.id.iv_xianjin, "field 'ivXianjin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qiankuan, "field 'ivQiankuan' and method 'onViewClicked'");
    target.ivQiankuan = finder.castView(view, R.id.iv_qiankuan, "field 'ivQiankuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name etRemarks differs from the layout id et_remarks_name. Renaming either one
    // means updating both the lookup and the cast here.
    view = finder.findRequiredView(source, R.id.et_remarks_name, "field 'etRemarks'");
    target.etRemarks = finder.castView(view, R.id.et_remarks_name, "field 'etRemarks'");
    view = finder.findRequiredView(source, R.id.tv_library_num, "field 'tvLibraryNum'");
    target.tvLibraryNum = finder.castView(view, R.id.tv_library_num, "field 'tvLibraryNum'");
    view = finder.findRequiredView(source, R.id.tv_library_price, "field 'tvLibraryPrice'");
    target.tvLibraryPrice = finder.castView(view, R.id.tv_library_price, "field 'tvLibraryPrice'");
    view = finder.findRequiredView(source, R.id.item_num, "field 'itemNum'");
    target.itemNum = finder.castView(view, R.id.item_num, "field 'itemNum'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'itemPrice'");
    target.itemPrice = finder.castView(view, R.id.item_price, "field 'itemPrice'");
    view = finder.findRequiredView(source, R.id.et_moling_text, "field 'et_moling_text'");
    target.et_moling_text = finder.castView(view, R.id.et_moling_text, "field 'et_moling_text'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'remarks'");
    target.remarks = finder.castView(view, R.id.remarks, "field 'remarks'");
    view = finder.findRequiredView(source, R.id.tv_library_sell, "field 'tvLibrarySell'");
    target.tvLibrarySell = finder.castView(view, R.id.tv_library_sell, "field 'tvLibrarySell'");
    view = finder.findRequiredView(source, R.id.vip_store_activity, "field 'vipStoreActivity'");
    target.vipStoreActivity = finder.castView(view, R.id.vip_store_activity, "field 'vipStoreActivity'");
  }

  @Override
  public void unbind(T target) {
    target.rl_niming = null;
    target.purchase_put_add = null;
    target.tv_goods_name = null;
    target.my_listview = null;
    target.ivZhifubao = null;
    target.ivWeixin = null;
    target.ivXianjin = null;
    target.ivQiankuan = null;
    target.etRemarks = null;
    target.tvLibraryNum = null;
    target.tvLibraryPrice = null;
    target.itemNum = null;
    target.itemPrice = null;
    target.et_moling_text = null;
    target.remarks = null;
    target.tvLibrarySell = null;
    target.vipStoreActivity = null;
  }
}
