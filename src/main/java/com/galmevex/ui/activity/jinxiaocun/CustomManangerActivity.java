/*
 * Loads the first page of customers into a RecyclerView adapter. A click on a child view of a row
 * returns that customer only when the screen was opened with the extra "type" = "sel". The title
 * bar's left text finishes the screen, and the right button opens NiMingActivity.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.activity.jinxiaocun.bean.CustomerListBean;
import com.galmevex.ui.adapter.CustomerListAdapter;

/**
 * The store's customers (customer/getlist). Opened with "type" = "sel" it picks one: a tap on a
 * customer returns it as "data". The title bar's right button opens the customer search.
 */
public class CustomManangerActivity extends BaseActivity {

    private CustomerListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_manager;
    }

    @Override
    protected void initUI() {
        CommonTitleBar titleBar = findViewById(R.id.custom_title_bar);
        titleBar.setLeftTextClickListener(v -> finish());
        titleBar.setRefreshClickListener(v -> startActivity(new Intent(this, NiMingActivity.class)));
        RecyclerView list = findViewById(R.id.custom_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomerListAdapter(R.layout.item_customer);
        // This listens for clicks on child views of a row, not whole-row clicks. The "type" extra
        // is read at each click, and any value other than "sel", absent included, does nothing.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if ("sel".equals(getIntent().getStringExtra("type"))) {
                // CustomerListBean.DataBean is Serializable, which lets the chosen customer go
                // into the result Intent.
                setResult(RESULT_OK, new Intent().putExtra("data", adapter.getItem(position)));
                finish();
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The empty filters and page 1 load the first page only. setNewData then replaces whatever
        // the adapter held.
        RetrofitClient.getInstance().createApi().getCustomerList(getToken(), "", "", 1)
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<CustomerListBean>(this) {
                    @Override
                    protected void onHandleSuccess(CustomerListBean bean) {
                        adapter.setNewData(bean.getData());
                    }
                });
    }
}
