/*
 * Runs the store manager screen: the title bar and balance come from the launch extras, and six
 * entry views route their clicks through onClick. The area below shows either a RecyclerView
 * (stock, bills) or a ListView (goods), never both at once. Stock and bills get a fresh adapter on
 * every click, filled from a Retrofit response. Goods are loaded into the shared products list,
 * which the product adapter reads and which the put-away, delete and edit callbacks change.
 * Editing hands a product to the spec editor and keeps the returned extras per product id, so
 * reopening the same product preloads them.
 */
package com.galmevex.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.EditSpecInfo;
import com.galmevex.bean.base.Page;
import com.galmevex.bean.goods.SimpleGoodsInfo;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.enumerate.ShopGoodsStatus;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.activity.jinxiaocun.CustomManangerActivity;
import com.galmevex.ui.activity.jinxiaocun.LibraryActivity;
import com.galmevex.ui.activity.jinxiaocun.LibrarySuccessActivity;
import com.galmevex.ui.activity.jinxiaocun.bean.HistoryBean;
import com.galmevex.ui.activity.jinxiaocun.bean.StockListBean;
import com.galmevex.ui.activity.mine.newgoods.GoodsSpecificationActivity;
import com.galmevex.ui.activity.topic.MyTopicActivity;
import com.galmevex.ui.adapter.BillHistoryAdapter;
import com.galmevex.ui.adapter.StockListAdapter;
import com.galmevex.ui.adapter.StoreProductManagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store manager: the balance and the entries of the store's screens. 出库, 客户 and 咨询 open their
 * screens; 库存, 商品 and 账单 list the stock, the store's goods and the stock-out bills below the entries.
 * A product's 修改 opens its specifications; what the editor returns is kept for that product. 下架/上架 and 删除
 * change the product on the backend, and 未还 on an arrear bill marks it repaid.
 */
public class ShopManagerActivity extends BaseActivity implements StoreProductManagerAdapter.CallbackInterface {

    /**
     * Request code of the spec editor; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_SPEC = 120;

    /**
     * Holds the stock or bill list; showList hides it while the goods list is shown.
     */
    private RecyclerView recycler;
    private ListView productList;
    /**
     * Shows the spec summary of the last edited product; every switch between lists clears it.
     */
    private TextView specText;
    /**
     * Backing list of the product adapter. showProducts refills it in place and the row callbacks
     * set or remove entries, so the adapter must be notified after each change.
     */
    private final List<SimpleGoodsInfo> products = new ArrayList<>();
    /**
     * Spec editor extras keyed by product id; a later result for the same id replaces the earlier
     * one. They are held in memory only for the life of this activity.
     */
    private final Map<Integer, Bundle> specs = new HashMap<>();
    /**
     * The product whose spec editor is open; onClickEdit sets it and onActivityResult reads it
     * when the result comes back.
     */
    private SimpleGoodsInfo editing;

    /**
     * The balance is passed as a String and shown as given after ￥. shop_id is later read with a
     * default of 0 when absent.
     */
    public static void start(Context context, int shopId, String balance) {
        context.startActivity(new Intent(context, ShopManagerActivity.class).putExtra("shop_id", shopId).putExtra("balance", balance));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_manager;
    }

    @Override
    protected void initUI() {
        ((CommonTitleBar) findViewById(R.id.shop_title_bar)).setLeftTextClickListener(v -> finish());
        ((TextView) findViewById(R.id.shop_balance)).setText("余额：￥" + getIntent().getStringExtra("balance"));
        // The layout manager is set once; each later switch between stock and bills only swaps the
        // adapter.
        recycler = findViewById(R.id.shop_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        productList = findViewById(R.id.shop_product_list);
        specText = findViewById(R.id.shop_spec_text);
        // All six entries share this activity as their listener, so onClick tells them apart by
        // view id.
        for (int id : new int[]{R.id.shop_entry_library, R.id.shop_entry_customer, R.id.shop_entry_stock, R.id.shop_entry_goods, R.id.shop_entry_bill, R.id.shop_entry_topic}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Library and customer open their own screens, and topic opens the consultations for
        // shop_id. Stock, goods and bills redraw the area below instead of leaving the screen.
        switch (v.getId()) {
            case R.id.shop_entry_library:
                startActivity(new Intent(this, LibraryActivity.class));
                break;
            case R.id.shop_entry_customer:
                startActivity(new Intent(this, CustomManangerActivity.class));
                break;
            case R.id.shop_entry_stock:
                showStock();
                break;
            case R.id.shop_entry_goods:
                showProducts();
                break;
            case R.id.shop_entry_bill:
                showBills();
                break;
            case R.id.shop_entry_topic:
                MyTopicActivity.start(this, getIntent().getIntExtra("shop_id", 0));
                break;
        }
    }

    /**
     * true shows the ListView and hides the RecyclerView, false does the reverse; the spec text is
     * cleared either way.
     */
    private void showList(boolean productsShown) {
        recycler.setVisibility(productsShown ? View.GONE : View.VISIBLE);
        productList.setVisibility(productsShown ? View.VISIBLE : View.GONE);
        specText.setText("");
    }

    private void showStock() {
        // A new adapter on every call, so the list shows empty until the response arrives and
        // earlier rows are dropped.
        StockListAdapter adapter = new StockListAdapter(R.layout.item_stock);
        recycler.setAdapter(adapter);
        showList(false);
        // On success the adapter's data is replaced as a whole, not appended to.
        RetrofitClient.getInstance().createApi().stockList(getToken(), "", "", "", 1)
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<StockListBean>(this) {
                    @Override
                    protected void onHandleSuccess(StockListBean bean) {
                        adapter.setNewData(bean.getData());
                    }
                });
    }

    private void showBills() {
        BillHistoryAdapter adapter = new BillHistoryAdapter(R.layout.item_bill);
        // Handles clicks on child views of a row. item_layout opens the bill's detail screen with
        // its id, item_pay_type goes to payBill, and other children are ignored.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.item_layout) {
                LibrarySuccessActivity.start(this, adapter.getItem(position).getId(), "");
            } else if (view.getId() == R.id.item_pay_type) {
                payBill(adapter, position);
            }
        });
        recycler.setAdapter(adapter);
        showList(false);
        // The response replaces the bill adapter's data; a failed call leaves the list empty.
        RetrofitClient.getInstance().createApi().getHistoryList(getToken(), "", "", "", 1)
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<HistoryBean>(this) {
                    @Override
                    protected void onHandleSuccess(HistoryBean bean) {
                        adapter.setNewData(bean.getData());
                    }
                });
    }

    /**
     * Sends the bill id as order_id together with the token. Only on success is the bill's is_pay
     * set to 1 locally and its row redrawn, so a failed call leaves the row as it was.
     */
    private void payBill(BillHistoryAdapter adapter, int position) {
        HistoryBean.DataBean bill = adapter.getItem(position);
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("order_id", String.valueOf(bill.getId()));
        RetrofitClient.getInstance().createApi().setOrderPay(map)
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<Void>(this) {
                    @Override
                    protected void onHandleSuccess(Void v) {
                        bill.setIs_pay(1);
                        // Only the clicked row is rebound; position is the one captured when the
                        // row was clicked.
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    private void showProducts() {
        // The adapter is built on the products list and gets this activity as its row callback, so
        // the put-away, delete and edit taps arrive in the methods below.
        StoreProductManagerAdapter adapter = new StoreProductManagerAdapter(this, products, R.layout.item_store_product);
        adapter.setCallbackInterface(this);
        productList.setAdapter(adapter);
        showList(true);
        // products is cleared and refilled rather than replaced, because the adapter was built on
        // this very list object; shop_id is 0 when the extra is absent.
        ApiClient.getStoreApi().getGoodsList(getToken(), getIntent().getIntExtra("shop_id", 0), 1, new ApiCallback<Page<SimpleGoodsInfo>>() {
            @Override
            public void onApiSuccess(Page<SimpleGoodsInfo> page) {
                products.clear();
                products.addAll(page.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** A product on sale goes off sale and one off sale goes on; the row is redrawn from the stored goods. */
    @Override
    public void onClickPutAway(SimpleGoodsInfo simpleGoodsInfo, int position) {
        // The status is compared as a String. A product whose status equals PUTAWAY's value gets
        // SOLDOUT's value; every other status, including an unknown one, gets PUTAWAY's.
        String status = String.valueOf(simpleGoodsInfo.getStatus()).equals(ShopGoodsStatus.PUTAWAY.getValue())
                ? ShopGoodsStatus.SOLDOUT.getValue() : ShopGoodsStatus.PUTAWAY.getValue();
        ApiClient.getStoreApi().setGoodsStatus(getToken(), simpleGoodsInfo.getId(), status, new ApiCallback<SimpleGoodsInfo>() {
            @Override
            public void onApiSuccess(SimpleGoodsInfo goods) {
                // The goods returned by the backend replaces the row at the clicked position.
                products.set(position, goods);
                ((StoreProductManagerAdapter) productList.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClickDelete(SimpleGoodsInfo simpleGoodsInfo, int position) {
        // The product is removed by object rather than by the clicked position, and only after the
        // backend succeeds; a failed call changes nothing locally.
        ApiClient.getStoreApi().delGoods(getToken(), simpleGoodsInfo.getId(), new ApiCallback<Object>() {
            @Override
            public void onApiSuccess(Object data) {
                products.remove(simpleGoodsInfo);
                ((StoreProductManagerAdapter) productList.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClickEdit(SimpleGoodsInfo simpleGoodsInfo) {
        // editing is remembered so that onActivityResult knows which product the returned specs
        // belong to.
        editing = simpleGoodsInfo;
        Intent intent = new Intent(this, GoodsSpecificationActivity.class);
        // Extras saved from an earlier edit of this product id are passed back in, so the editor
        // opens with them.
        if (specs.containsKey(editing.getId())) {
            intent.putExtras(specs.get(editing.getId()));
        }
        startActivityForResult(intent, REQUEST_SPEC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10000 of the spec request is kept; any other code leaves specs and the
        // summary unchanged.
        if (requestCode == REQUEST_SPEC && resultCode == 10000) {
            // All returned extras are stored for the product, overwriting earlier ones, and are
            // handed back on its next edit.
            specs.put(editing.getId(), data.getExtras());
            // For example, product 茶 with specs 大 at 12 and 小 with no price builds "茶 规格：大 ￥12  小
            // ￥-  ", and trim drops the trailing spaces.
            StringBuilder text = new StringBuilder(editing.getGoods_name()).append(" 规格：");
            // nest_list is read as a list whose items are cast to EditSpecInfo one by one.
            for (Object row : (List<?>) data.getSerializableExtra("nest_list")) {
                EditSpecInfo spec = (EditSpecInfo) row;
                text.append(spec.getSpecName()).append(" ￥").append(spec.getPrice() == null ? "-" : spec.getPrice()).append("  ");
            }
            specText.setText(text.toString().trim());
        }
    }
}
