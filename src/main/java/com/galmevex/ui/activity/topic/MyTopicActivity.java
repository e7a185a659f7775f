/*
 * Lists a shop's consultations. initUI puts the adapter on a vertical RecyclerView, and initData
 * fetches the consultations for shop_id and hands the response data to that adapter. Because the
 * adapter is a final field built with the activity, both methods use the same instance whichever
 * of them runs first.
 */
package com.galmevex.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.TopicListBean;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.adapter.MyTopicAdapter;

/**
 * The store's consultations (the first page of ziXunist for the shop) on MyTopicAdapter: pictures, review state,
 * and a swipe menu that deletes the consultation (delZxun).
 */
public class MyTopicActivity extends BaseActivity {

    /**
     * Built once per activity instance; setNewData later swaps its rows without replacing the
     * adapter.
     */
    private final MyTopicAdapter adapter = new MyTopicAdapter(R.layout.item_my_topic);

    public static void start(Context context, int shopId) {
        context.startActivity(new Intent(context, MyTopicActivity.class).putExtra("shop_id", shopId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_topic;
    }

    @Override
    protected void initUI() {
        ((TextView) findViewById(R.id.plain_title)).setText("店铺咨询");
        findViewById(R.id.plain_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The int shop_id, which is 0 when absent, is converted to a String for the call.
        RetrofitClient.getInstance().createApi().ziXunist(getToken(), String.valueOf(getIntent().getIntExtra("shop_id", 0)), 1)
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<TopicListBean>(this) {
                    @Override
                    protected void onHandleSuccess(TopicListBean bean) {
                        // The response replaces the adapter's rows rather than appending to them.
                        adapter.setNewData(bean.getData());
                    }
                });
    }
}
