/*
 * Shows a submitted order fetched by its id and offers to print it. start() passes the id and an
 * optional title in the Intent. onCreate binds the views, sets up the list and title bar, and
 * calls getLibraryList. On success getLibraryList stores the response in mLibraryInfoBean and
 * fills the list and summary fields. The print preview and printer setting actions both serialize
 * that stored bean to JSON and do nothing until it has loaded.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.customctrls.NoScrollListView;
import com.galmevex.enumerate.PayType;
import com.galmevex.global.BaseApp;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.activity.jinxiaocun.bean.LibraryInfoBean;
import com.galmevex.ui.activity.jinxiaocun.bluetootch.PrintPreviewActivity;
import com.galmevex.ui.activity.jinxiaocun.bluetootch.PrinterSettingActivity;
import com.galmevex.ui.adapter.LibraryinfoAdapter;
import com.galmevex.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity sets its own content view and binds itself in onCreate.
 */
public class LibrarySuccessActivity extends BaseActivity {

    @Bind(R.id.vip_common_title_bar)
    CommonTitleBar vipCommonTitleBar;
    @Bind(R.id.tv_goods_name)
    TextView tvGoodsName;
    @Bind(R.id.my_listview)
    NoScrollListView myListview;
    @Bind(R.id.tv_no)
    TextView tvNo;
    @Bind(R.id.tv_moling)
    TextView tvMoling;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_library_sell)
    TextView tvLibrarySell;
    @Bind(R.id.select_goods)
    TextView selectGoods;
    @Bind(R.id.tv_order_pay_type)
    TextView tv_order_pay_type;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_note)
    TextView tv_note;

    private LibraryinfoAdapter mAdapter;
    private List<LibraryInfoBean.GoodsListBean> mList;
    /**
     * Order id from the "id" extra, sent to the server as a string.
     */
    private int id;
    private LibraryInfoBean mLibraryInfoBean;

    /**
     * A null or empty title keeps the title bar's default text.
     */
    public static void start(Context mContext, int id, String title) {
        Intent intent = new Intent(mContext, LibrarySuccessActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_success);
        // Must run after setContentView and before the bound fields below are used.
        ButterKnife.bind(this);

        vipCommonTitleBar.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The refresh button opens print preview with the loaded order serialized as JSON.
        vipCommonTitleBar.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the order has loaded are ignored.
                if (mLibraryInfoBean == null) {
                    return;
                }
                PrintPreviewActivity.start(LibrarySuccessActivity.this, new Gson().toJson(mLibraryInfoBean));
            }
        });

        mList = new ArrayList<>();
        mAdapter = new LibraryinfoAdapter(LibrarySuccessActivity.this, mList);
        myListview.setAdapter(mAdapter);
        // A missing extra yields id 0, which is still requested.
        id = getIntent().getIntExtra("id", 0);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            vipCommonTitleBar.setTitleText(title);
        }
        getLibraryList();
    }


    /**
     * Opens printer settings with the same JSON payload as the preview button, also only once the
     * order has loaded.
     */
    @OnClick(R.id.select_goods)
    public void onViewClicked() {
        if (mLibraryInfoBean == null) {
            return;
        }
        PrinterSettingActivity.start(LibrarySuccessActivity.this, new Gson().toJson(mLibraryInfoBean));
    }

    private void getLibraryList() {
        RetrofitClient.getInstance().createApi().getOrderinfo(BaseApp.getToken(), id + "")
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<LibraryInfoBean>(this, "获取中") {
                    @Override
                    protected void onHandleSuccess(LibraryInfoBean libraryInfoBean) {
                        // The bean is stored before the goods check, so printing works even for an
                        // order with no goods.
                        mLibraryInfoBean = libraryInfoBean;
                        // The summary fields are filled only when the order has goods. Otherwise
                        // the list is just refreshed and the fields keep their layout text.
                        if (mLibraryInfoBean.getGoods_list() != null && libraryInfoBean.getGoods_list().size() != 0) {
                            mList.clear();
                            mList.addAll(libraryInfoBean.getGoods_list());
                            mAdapter.notifyDataSetChanged();
                            tvGoodsName.setText(libraryInfoBean.getCustomer_name());
                            tvPrice.setText("¥ " + libraryInfoBean.getAmount());
                            // The discount is shown as goods_amount minus amount. For example,
                            // "100" and "84.5" give "¥ 15.50". Both values are parsed with
                            // Double.valueOf.
                            tvMoling.setText("¥ " + String.format("%.2f", Double.valueOf(libraryInfoBean.getGoods_amount()) - Double.valueOf(libraryInfoBean.getAmount())));
                            tvNo.setText(libraryInfoBean.getOrder_sn() + "");
                            tv_order_pay_type.setText(PayType.getNameById(libraryInfoBean.getPay_type()));
                            // add_time is multiplied by 1000, treating it as seconds and
                            // converting it to the milliseconds the formatter takes.
                            tv_time.setText(TimeUtil.transformLongTimeFormat(libraryInfoBean.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                            tv_note.setText(libraryInfoBean.getNote());
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
