/*
 * Shows the user's collected topics as a list with pull-to-refresh and load-more. onCreateView
 * binds the views, sets up the adapter and fetches page 1. onRefresh and onLoadMoreRequested move
 * currentPage and then call getTopicList, whose observer replaces or appends rows depending on
 * currentPage and rolls the page back on failure. The adapter, refresh layout and empty view are
 * shared by all these steps, so initView must run before setData, and both must run before the
 * first request.
 */
package com.galmevex.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmevex.R;
import com.galmevex.base.BaseFragment;
import com.galmevex.global.BaseApp;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.activity.jinxiaocun.bean.CollectionTopicBean;
import com.galmevex.ui.activity.topic.TopicDetailActivity;
import com.galmevex.ui.adapter.CollectionTopicAdapter;

/**
 * Paged list of collected topics. currentPage starts at 1, a refresh resets it to 1, and each
 * load-more request increments it before fetching (and a failed one takes it back).
 */
public class CollectionTopicFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private CollectionTopicAdapter mAdapter;
    /**
     * Inflated on its own and handed to the adapter as its empty view; it starts GONE and is made
     * visible only when a page comes back empty.
     */
    private View emptyView;
    private View view;
    private RecyclerView recycler_view;
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come first, because setData and getTopicList use the recycler_view,
        // refreshLayout and emptyView that it looks up.
        view = inflater.inflate(R.layout.fragment_qipei_topic, null);
        initView(view);
        setData();
        getTopicList();
        return view;
    }

    private void setData() {
        mAdapter = new CollectionTopicAdapter(R.layout.topic_list_item_layout2);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, recycler_view);
        // Keeps load-more from firing when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEmptyView(emptyView);
        refreshLayout.setOnRefreshListener(this);
    }

    private void getTopicList() {
        // Sends the token and the page number as it stands at call time; io_main delivers the
        // result on the main thread, where the observer changes the adapter and views.
        RetrofitClient.getInstance().createApi().getCollcetList(BaseApp.getToken(), currentPage)
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<CollectionTopicBean>(getActivity(), refreshLayout, mAdapter) {
                    @Override
                    protected void onHandleSuccess(CollectionTopicBean bean) {
                        // A null or empty page ends load-more and shows the empty view. A first
                        // page clears the list; rows of earlier pages are left as they are.
                        if (bean.getData() != null && bean.getData().size() != 0) {
                            if (currentPage == 1) {
                                mAdapter.setNewData(bean.getData());
                            } else {
                                mAdapter.addData(bean.getData());
                            }
                            // Compares the page the response reports with its last page:
                            // current_page "3" with last_page 3 ends load-more and turns it off,
                            // while "2" of 3 completes this load and keeps load-more on.
                            if (Integer.valueOf(bean.getCurrent_page()) == bean.getLast_page()) {
                                mAdapter.loadMoreEnd();
                                mAdapter.setEnableLoadMore(false);
                            } else {
                                mAdapter.loadMoreComplete();
                                mAdapter.setEnableLoadMore(true);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (currentPage == 1) {
                                mAdapter.setNewData(null);
                            }
                            mAdapter.loadMoreEnd();
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed page is asked for again by the next load-more.
                        if (currentPage > 1) {
                            // Example: a load-more that moved the page from 2 to 3 and failed sets
                            // it back to 2, so the next request asks for page 3 again; page 1 is
                            // never lowered.
                            currentPage--;
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // Same rollback as onError, here for the error path that carries a code
                        // and a message.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    private void initView(View view) {
        emptyView = View.inflate(getContext(), R.layout.empty_topic, null);
        emptyView.setVisibility(View.GONE);
        refreshLayout = view.findViewById(R.id.refresh);
        recycler_view = view.findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the id of the child view clicked inside a row; any other id is ignored.
        switch (view.getId()) {
            case R.id.item_root_view://跳转话题详情
                toTopicDetailActivity(position);

                break;
            case R.id.applaud_layout://点赞
                clickZan(position);

                break;
        }
    }

    private void clickZan(int position) {
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the success handler replace the whole list rather than append
        // to it.
        currentPage = 1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Increments before fetching so getTopicList asks for the next page; both error handlers
        // undo this step.
        currentPage++;
        getTopicList();
    }

    private void toTopicDetailActivity(int position) {
        Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
        // The id is turned into a string by concatenation, so the detail screen receives topic_id
        // as a String extra.
        intent.putExtra("topic_id", mAdapter.getItem(position).getId() + "");
        mContext.startActivity(intent);
    }

}
