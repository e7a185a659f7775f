/*
 * The int extra "type", 0 when absent, goes both to the adapter and into every returned line,
 * where ChoiceGoodsBean.getPrice uses it to pick price_1, price_2 or price_3. The stock is loaded
 * once, into a list that the adapter shares. Changes to goods_num and is_select on those objects
 * are therefore what confirm reads when the title bar's right button is pressed. setTotalPrice is
 * public so code outside this class can update the total line.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.activity.jinxiaocun.bean.ChoiceGoodsBean;
import com.galmevex.ui.activity.jinxiaocun.bean.StockListBean;
import com.galmevex.ui.adapter.FixChoiceGoodsAdapter;
import com.galmevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods picker of the stock-out form: the store's stock (inventorygoods/getList) priced for the
 * customer type of the int extra "type". Confirm returns the checked goods as "data"
 * (ArrayList<ChoiceGoodsBean>).
 */
public class ChoiceGoodsActivity extends BaseActivity {

    /**
     * The same list instance is handed to the adapter. It is filled in place with addAll rather
     * than replaced, so the adapter keeps seeing the loaded rows.
     */
    private final List<StockListBean.DataBean> goods = new ArrayList<>();
    private FixChoiceGoodsAdapter adapter;
    private TextView totalPrice;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_goods;
    }

    @Override
    protected void initUI() {
        type = getIntent().getIntExtra("type", 0);
        CommonTitleBar titleBar = findViewById(R.id.choice_title_bar);
        titleBar.setLeftTextClickListener(v -> finish());
        titleBar.setRefreshClickListener(v -> confirm());
        totalPrice = findViewById(R.id.choice_total_price);
        adapter = new FixChoiceGoodsAdapter(this, goods, type);
        ((ListView) findViewById(R.id.choice_goods_list)).setAdapter(adapter);
        // The total line starts at "合计：￥0.00" before any goods are chosen.
        setTotalPrice(0);
    }

    @Override
    protected void initData() {
        // The empty strings and page 1 ask for the first page only, and a "加载中" progress shows
        // while it loads.
        RetrofitClient.getInstance().createApi().stockList(getToken(), "", "", "", 1)
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<StockListBean>(this, "加载中") {
                    @Override
                    protected void onHandleSuccess(StockListBean bean) {
                        // a row shows at least 1, so that is also what its total and the result count
                        for (StockListBean.DataBean item : bean.getData()) {
                            // For example, a count of 0 from the server becomes 1, while 5 stays
                            // 5.
                            item.setGoods_num(Math.max(1, item.getGoods_num()));
                        }
                        goods.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public void setTotalPrice(double total) {
        // %.2f rounds to two decimals, so 12.5 shows as "合计：￥12.50". String.format uses the
        // device's default locale, which decides the decimal separator.
        totalPrice.setText(String.format("合计：￥%.2f", total));
    }

    private void confirm() {
        ArrayList<ChoiceGoodsBean> chosen = new ArrayList<>();
        // Only checked rows are copied, in list order. All three price tiers are copied as
        // strings, and the returned line picks one by type.
        for (StockListBean.DataBean item : goods) {
            if (item.isIs_select()) {
                ChoiceGoodsBean bean = new ChoiceGoodsBean();
                bean.goods_id = item.getId();
                bean.goods_num = item.getGoods_num();
                bean.type = type;
                bean.goods_name = item.getGoods_name();
                bean.spec = item.getSpec();
                bean.price_1 = item.getPrice_1();
                bean.price_2 = item.getPrice_2();
                bean.price_3 = item.getPrice_3();
                chosen.add(bean);
            }
        }
        // With nothing checked, a toast asks for a choice and the screen stays open with no result
        // set.
        if (chosen.isEmpty()) {
            ToastUtil.show("请选择商品");
            return;
        }
        // ChoiceGoodsBean is Serializable, so the list can travel in the result Intent.
        setResult(RESULT_OK, new Intent().putExtra("data", chosen));
        finish();
    }
}
