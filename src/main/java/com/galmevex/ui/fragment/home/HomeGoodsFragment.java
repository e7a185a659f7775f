/*
 * Shows one category's goods. Child categories appear as horizontal chips, and the goods list
 * below them is paged. The category id starts from the arguments and is replaced by the first
 * child's id when there are children; a chip click switches the id. Every load sends the launch
 * type as a set of flags. Clearing mPage makes the next response replace the rows, while a set
 * mPage makes it append. The first page loads when the fragment is first shown, and later pages
 * load when the list scrolls to its end.
 */
package com.galmevex.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmevex.R;
import com.galmevex.bean.ClassifyBean;
import com.galmevex.bean.base.Page;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.activity.home.HomeAdapter;
import com.galmevex.ui.adapter.HomeGoodsClassifyAdapter;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * One category's page: its child categories as chips (the first chosen at first) and the goods of the chosen
 * child (of the category itself when it has none), filtered by the launch type, loaded page by page when shown.
 */
public class HomeGoodsFragment extends SupportFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Launch type n sets flag n-1 to "1": type 1 sends is_member=1, type 7 sends is_recommend=1,
     * and a type outside 1..7 sends every flag as "0".
     */
    private static final String[] FLAGS = {"is_member", "is_yushou", "is_good", "is_super", "is_new", "is_dis", "is_recommend"};
    private ClassifyBean.DataBean mCategory;
    private int mType;
    private String mCid;
    private Page<SimpleGoodsInfo> mPage;
    private final HomeAdapter mGoodsAdapter = new HomeAdapter(R.layout.item_goods);

    /**
     * The category is passed as a Serializable and read back in onCreateView; id is used as the
     * cid when the category has no children.
     */
    public static HomeGoodsFragment newInstance(ClassifyBean.DataBean category, int id, int type) {
        HomeGoodsFragment fragment = new HomeGoodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putInt("id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_goods, container, false);
        mCategory = (ClassifyBean.DataBean) getArguments().getSerializable("category");
        mType = getArguments().getInt("type");
        // This is the cid for a category without children; the block below overrides it with the
        // first child's id.
        mCid = String.valueOf(getArguments().getInt("id"));
        HomeGoodsClassifyAdapter classifyAdapter = new HomeGoodsClassifyAdapter(R.layout.item_goods_classify);
        // Chips are only filled when there are children, so the click handler below can only run
        // with a non-empty child list, which is the one it indexes.
        if (mCategory.getChild() != null && !mCategory.getChild().isEmpty()) {
            classifyAdapter.setNewData(mCategory.getChild());
            mCid = String.valueOf(mCategory.getChild().get(0).getId());
        }
        classifyAdapter.setOnItemClickListener((adapter, v, position) -> {
            classifyAdapter.setSelPosition(position);
            mCid = String.valueOf(mCategory.getChild().get(position).getId());
            // Resetting the page makes the next response replace the rows and request page 1 for
            // the new cid.
            mPage = null;
            loadGoods();
        });
        RecyclerView classify = view.findViewById(R.id.home_goods_classify);
        classify.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        classify.setAdapter(classifyAdapter);
        RecyclerView goods = view.findViewById(R.id.home_goods_list);
        goods.setLayoutManager(new LinearLayoutManager(getContext()));
        goods.setAdapter(mGoodsAdapter);
        // The adapter calls onLoadMoreRequested when the goods list scrolls near its end, until
        // loadMoreEnd is called.
        mGoodsAdapter.setOnLoadMoreListener(this, goods);
        return view;
    }

    /**
     * The first load waits until the fragment is first visible, so pages behind tabs send no
     * request until they are opened.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        loadGoods();
    }

    @Override
    public void onLoadMoreRequested() {
        loadGoods();
    }

    /** The same request as the goods list screen: page 1 replaces the rows, later pages append. */
    private void loadGoods() {
        // Seven flag pairs, then page, search_type and cid: ten key/value pairs for
        // ApiClient.toMap.
        String[][] params = new String[FLAGS.length + 3][];
        for (int i = 0; i < FLAGS.length; i++) {
            params[i] = new String[]{FLAGS[i], mType == i + 1 ? "1" : "0"};
        }
        // The page requested is one past the last response: after page 2 it asks for 3, and after
        // a reset it asks for 1.
        params[FLAGS.length] = new String[]{"page", mPage == null ? "1" : "" + (mPage.getCurrent_page() + 1)};
        params[FLAGS.length + 1] = new String[]{"search_type", "1"};
        params[FLAGS.length + 2] = new String[]{"cid", mCid};
        ApiClient.getGoodsApi().getGoodsList(ApiClient.toMap(params), new ApiCallback<Page<SimpleGoodsInfo>>() {
            @Override
            public void onApiSuccess(Page<SimpleGoodsInfo> data) {
                // mPage is still null only for the first load or the one after a chip change, so
                // those responses replace the list.
                if (mPage == null) {
                    mGoodsAdapter.setNewData(data.getData());
                } else {
                    mGoodsAdapter.addData(data.getData());
                }
                mPage = data;
                // When the current page reaches the last one, for example 3 of 3, further
                // load-more requests stop; otherwise the loading footer is cleared for the next
                // scroll.
                if (data.getCurrent_page() >= data.getLast_page()) {
                    mGoodsAdapter.loadMoreEnd();
                } else {
                    mGoodsAdapter.loadMoreComplete();
                }
            }
        });
    }
}
