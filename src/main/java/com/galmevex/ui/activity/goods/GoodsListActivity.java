/*
 * Shows a paged, sortable list of goods, filtered by a category id, a search keyword and one flag
 * chosen from the launch type. initUI reads the launch extras, wires the refresh layout and
 * adapter, then asks for the first page. Every request goes through getNewGoods, which builds its
 * query from the current sort, filter and keyword fields. mPage is the shared paging state: null
 * means the next response replaces the list, otherwise it is appended. Sorting, searching and
 * pull-to-refresh change the query fields, then reset mPage before requesting again.
 */
package com.galmevex.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.base.Page;
import com.galmevex.bean.base.Result;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.global.AppConfig;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.activity.home.HomeAdapter;
import com.galmevex.util.PopUtil;
import com.galmevex.util.StatusBarUtil;

public class GoodsListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.comprehensive_sort_text)
    TextView comprehensive_sort_text;
    @Bind(R.id.search_text)
    EditText search_text;
    @Bind(R.id.sale_amount_text)
    TextView mSaleSortText;
    private String cid;

    /**
     * Sort field and direction sent with every request; they start as add_time ascending, the same
     * values onRefresh restores.
     */
    private String order_field = "add_time";
    private String order_sort = "asc";
    private String   keyword = "";
    /**
     * Sent as search_type; nothing here changes it, so every request carries 1.
     */
    private int      isShop = 1;
    /**
     * Filter flags, each sent as "0" or "1"; initUI sets at most one of them to 1, and none when
     * the type matches no case.
     */
    private int is_member = 0;
    private int is_yushou = 0;
    private int is_good = 0;
    private int is_super = 0;
    private int is_new = 0;
    private int is_dis = 0;
    private int is_recommend = 0;
    private int type;


    private HomeAdapter mNewGoodsAdapter = new HomeAdapter(R.layout.item_goods);

    /**
     * Last page received, or null when the next response should start the list over from page 1.
     */
    private Page<SimpleGoodsInfo> mPage;
    private View mEmptyView;

    public static void start(Context context,String title,String cid,int type) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("cid",cid);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void initUI() {
        StatusBarUtil.Companion.setPaddingSmart(this,toolbar);

        // A missing type extra reads as 0, and the chain below sets only the first matching flag.
        type = getIntent().getIntExtra("type",0);
        String title= getIntent().getStringExtra("title");
        cid= getIntent().getStringExtra("cid");
        if (type==AppConfig.MEMBER){
            is_member = 1;
        }else if (type==AppConfig.YUSHOU){
            is_yushou = 1;
        }else if (type==AppConfig.GOOD){
            is_good = 1;
        }else if (type==AppConfig.SUPER){
            is_super = 1;
        }else if (type==AppConfig.NEW){
            is_new = 1;
        }else if (type==AppConfig.XSYH){
            is_dis = 1;
        }else if (type==AppConfig.RECOMMEND){
            is_recommend = 1;
        }

        search_text.setHint(title);
        // A keyword extra both fills the box and goes out with the first request, because it is
        // stored before getInitData runs.
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
            search_text.setText(keyword);
        }

        initEmptyView();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setAdapter(mNewGoodsAdapter);
        mRecyclerView.addItemDecoration(divider(1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        mNewGoodsAdapter.setOnLoadMoreListener(this , mRecyclerView);
        mNewGoodsAdapter.disableLoadMoreIfNotFullPage();
        mNewGoodsAdapter.setEmptyView(mEmptyView);
        // The first request is made only after the adapter and empty view are in place, because
        // its callback writes to both.
        getInitData();
        setListener();
    }


    private void initEmptyView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.loading_error , null);
        ((TextView) mEmptyView.findViewById(R.id.loading_error_msg_text)).setText("暂无商品");

    }

    /**
     * Restarts paging at page 1 and greys the sales label; the sort fields stay as the caller set
     * them.
     */
    private void getInitData() {
        mPage = null;
        mSaleSortText.setTextColor(ContextCompat.getColor(this , R.color.black_2));
        getNewGoods();
    }

    private void setListener() {
        findViewById(R.id.comprehensive_sort_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUtil.showPopupSort(GoodsListActivity.this, v, new PopUtil.OnPopSortClick() {
                    @Override
                    public void onClickCommon() {
                        comprehensive_sort_text.setText("综合排序");
                        // The common order sends empty strings for both sort values, whereas
                        // onRefresh sends add_time and asc.
                        order_sort = "";
                        order_field = "";
                        getInitData();
                    }

                    @Override
                    public void onClickPriceAsc() {
                        comprehensive_sort_text.setText("价格从低到高");
                        order_sort = "asc";
                        order_field = "price";
                        getInitData();
                    }

                    @Override
                    public void onClickPriceDesc() {
                        comprehensive_sort_text.setText("价格从高到低");
                        order_sort = "desc";
                        order_field = "price";
                        getInitData();
                    }
                });
            }
        });
        findViewById(R.id.head_right_text).setOnClickListener(v -> {
            // The keyword is read from the box only when this button is pressed, so typed text has
            // no effect until then.
            keyword = search_text.getText().toString();
            getInitData();
        });
        mSaleSortText.setOnClickListener(v -> selectSaleCountStatus());
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    /**
     * Reloads from page 1 ordered by sell_count, with the sales label highlighted; order_sort is
     * kept from the last choice.
     */
    private void selectSaleCountStatus() {
        mSaleSortText.setTextColor(ContextCompat.getColor(this , R.color.red_1));
        mPage = null;
        order_field = "sell_count";
        getNewGoods();
    }

    @Override
    public void onLoadMoreRequested() {
        getNewGoods();
    }


    private void getNewGoods() {

        // The page is 1 when mPage is null, otherwise one past the last page received: with
        // current_page 2 the request asks for "3".
        ApiClient.getGoodsApi().getGoodsList(ApiClient.toMap(new String[][]{
                new String[]{"page", mPage == null ? "1" : "" + (mPage.getCurrent_page() + 1)},
                new String[]{"order_sort",order_sort},
                new String[]{"is_member",is_member==0?"0":"1"},
                new String[]{"is_yushou",is_yushou==0?"0":"1"},
                new String[]{"is_good",is_good==0?"0":"1"},
                new String[]{"is_super",is_super==0?"0":"1"},
                new String[]{"is_new",is_new==0?"0":"1"},
                new String[]{"is_dis",is_dis==0?"0":"1"},
                new String[]{"is_recommend",is_recommend==0?"0":"1"},
                new String[]{"search_type",""+isShop},
                new String[]{"keyword",keyword},
                new String[]{"order_field", order_field},
                new String[]{"cid", cid}}),
        new ApiCallback<Page<SimpleGoodsInfo>>() {
            @Override
            public void onApiSuccess(Page<SimpleGoodsInfo> data) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A null body or a total of 0 empties the list and shows the empty view, whatever
                // page was asked for.
                if(data==null || data.getTotal()==0) {
                    mNewGoodsAdapter.getData().clear();
                    mNewGoodsAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    // mPage is read before the next line overwrites it: null means a first page,
                    // which replaces the list; otherwise the items are appended.
                    if (mPage == null)
                        mNewGoodsAdapter.setNewData(data.getData());
                    else
                        mNewGoodsAdapter.addData(data.getData());
                    mPage = data;

                    // On the last page, for example current_page 3 with last_page 3, load-more
                    // ends and no further page is requested; otherwise the adapter may ask again.
                    if (data.getCurrent_page() == data.getLast_page()) {
                        mNewGoodsAdapter.loadMoreEnd();
                    } else {
                        mNewGoodsAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onApiError(Result error) {
                // ApiCallback's own error handling runs first, then the spinner and load-more
                // state are reset so a later pull or scroll can retry.
                super.onApiError(error);
                mSwipeRefreshLayout.setRefreshing(false);
                mNewGoodsAdapter.loadMoreComplete();
                // Only this one server message counts as an empty result; any other error leaves
                // the current list as it is.
                if (error.getMessage().equals("未搜索到商品")){
                    mNewGoodsAdapter.getData().clear();
                    mNewGoodsAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Restores the default sort and its labels before reloading from page 1; the keyword and
        // filter flags are kept.
        order_field = "add_time";
        order_sort = "asc";
        comprehensive_sort_text.setText("综合排序");
        mSaleSortText.setTextColor(ContextCompat.getColor(this,R.color.black_2));

        getInitData();
    }
}
