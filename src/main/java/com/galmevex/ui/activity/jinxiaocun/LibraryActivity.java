/*
 * Builds an outbound stock order, from choosing a customer through to submitting the order to the
 * server. The user picks a customer and then goods, both returned from other activities through
 * onActivityResult. Goods with an id already in goodsList are merged into the existing row.
 * showTotalPrice recomputes totalPrice and the item count, and the discount field (et_moling_text)
 * is subtracted from totalPrice and capped at it. Four checkboxes act as a single-choice payment
 * selector. addOrder checks customer, goods and payment in that order, posts the order and opens
 * LibrarySuccessActivity with the returned order id.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.LibraryBean;
import com.galmevex.customctrls.NoScrollListView;
import com.galmevex.global.BaseApp;
import com.galmevex.retrofit.BaseObjObserver;
import com.galmevex.retrofit.RetrofitClient;
import com.galmevex.retrofit.RxUtils;
import com.galmevex.ui.activity.jinxiaocun.bean.AddOrderBean;
import com.galmevex.ui.activity.jinxiaocun.bean.ChoiceGoodsBean;
import com.galmevex.ui.activity.jinxiaocun.bean.CustomerListBean;
import com.galmevex.ui.activity.topic.MyUtils;
import com.galmevex.ui.adapter.LibraryGoodsAdapter;
import com.galmevex.util.PopUtil;
import com.galmevex.util.StringUtil;
import com.galmevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clicks on the customer row, the add-goods button and the submit text arrive through onClick. The
 * payment checkboxes arrive through onViewClicked.
 */
public class LibraryActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.rl_niming)
    RelativeLayout rl_niming;
    @Bind(R.id.purchase_put_add)
    ImageButton purchase_put_add;
    @Bind(R.id.tv_goods_name)
    TextView tv_goods_name;
    @Bind(R.id.my_listview)
    NoScrollListView my_listview;
    @Bind(R.id.iv_zhifubao)
    CheckBox ivZhifubao;
    @Bind(R.id.iv_weixin)
    CheckBox ivWeixin;
    @Bind(R.id.iv_xianjin)
    CheckBox ivXianjin;
    @Bind(R.id.iv_qiankuan)
    CheckBox ivQiankuan;
    @Bind(R.id.et_remarks_name)
    EditText etRemarks;
    @Bind(R.id.tv_library_num)
    TextView tvLibraryNum;
    @Bind(R.id.tv_library_price)
    TextView tvLibraryPrice;
    @Bind(R.id.item_num)
    TextView itemNum;
    @Bind(R.id.item_price)
    TextView itemPrice;
    @Bind(R.id.et_moling_text)
    EditText et_moling_text;
    @Bind(R.id.remarks)
    TextView remarks;
    @Bind(R.id.tv_library_sell)
    TextView tvLibrarySell;
    @Bind(R.id.vip_store_activity)
    LinearLayout vipStoreActivity;

    /**
     * Ordered so that index 0 to 3 match the positions passed to changeUI by onViewClicked.
     */
    private List<CheckBox> cbList;
    /**
     * Stays null until a payment box is clicked, which makes addOrder refuse to submit.
     */
    private String payType;
    private LibraryGoodsAdapter adapter;
    private List<ChoiceGoodsBean> goodsList;
    /**
     * Null until the customer picker returns. Adding goods and submitting both require it.
     */
    private CustomerListBean.DataBean customerBean;
    /**
     * Discount entered by the user. It is 0 when the field is empty and never above totalPrice
     * after a text change.
     */
    private double mMolingPrice;
    /**
     * Cached by getTotalPrice so the discount watcher and addOrder can read the last computed
     * total without recomputing it.
     */
    private double totalPrice;


    @Override
    protected void initUI() {
        setToolbar("出库", true);
        // The add order must follow the ids that onViewClicked maps to positions 0 to 3.
        cbList = new ArrayList<>();
        cbList.add(ivZhifubao);
        cbList.add(ivWeixin);
        cbList.add(ivXianjin);
        cbList.add(ivQiankuan);
        goodsList = new ArrayList<>();
        // The adapter is created here but attached to the list only when the first goods result
        // arrives.
        adapter = new LibraryGoodsAdapter(this, goodsList);
        initEvent();
    }

    private void initEvent() {
        rl_niming.setOnClickListener(this);
        purchase_put_add.setOnClickListener(this);
        tvLibrarySell.setOnClickListener(this);
        // Registered before the price watcher, so the two-decimal input restriction from
        // StringUtil runs first on each edit.
        et_moling_text.addTextChangedListener(new StringUtil.DecimalTextWatcher(et_moling_text, 2));
        et_moling_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text resets the discount to 0. Any other text is parsed as a double and
                // clamped.
                if (!TextUtils.isEmpty(s.toString())) {
                    mMolingPrice = Double.valueOf(s.toString());
                    // the discount can't exceed the order total
                    if (mMolingPrice > totalPrice) {
                        mMolingPrice = totalPrice;
                        // Setting the text fires this watcher again, but the new value equals
                        // totalPrice and so does not clamp a second time. For example, with a
                        // total of 80 and an entry of 90, the text becomes the total, the discount
                        // is 80 and the payable amount shows 0.00.
                        et_moling_text.setText("" + totalPrice);
                    }
                    showTotalPrice();
                } else {
                    mMolingPrice = 0;
                    showTotalPrice();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_library_sell:
                addOrder();
                break;
            case R.id.rl_niming:
                // Request 110 opens the customer picker in "sel" mode. The chosen customer comes
                // back under the "data" extra.
                Intent intent = new Intent(this, CustomManangerActivity.class);
                intent.putExtra("type", "sel");
                startActivityForResult(intent, 110);
                break;
            case R.id.purchase_put_add:
                // Goods can only be chosen after a customer, because the customer's type is
                // forwarded to the goods picker.
                if (customerBean == null) {
                    ToastUtil.show("请选择客户");
                    return;
                }
                Intent intent1 = new Intent(this, ChoiceGoodsActivity.class);
                intent1.putExtra("type", customerBean.getType());
                startActivityForResult(intent1, 111);
                break;
            case R.id.tv_company_name:
                PopUtil.showPopupCompany(this, v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                customerBean = (CustomerListBean.DataBean) data.getSerializableExtra("data");
                tv_goods_name.setText(customerBean.getName());
                // Each existing row takes on the new customer's type, so that
                // adapter.getItemTotalPrice works from that type when the totals are recomputed.
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).type = customerBean.getType();
                }
                // The adapter is refreshed only once it has been attached, which happens on the
                // first goods result.
                if (my_listview.getAdapter() != null) {
                    adapter.notifyDataSetChanged();
                }
                showTotalPrice();
            } else if (requestCode == 111) {
                List<ChoiceGoodsBean> temp = (List<ChoiceGoodsBean>) data.getSerializableExtra("data");
                // The snapshot fixes the range matched against, so beans appended in this loop are
                // not merged with later entries of temp. Because goodsList only grows at the end,
                // index j points at the same row in both lists. For example, with old rows {5 x2}
                // and returned {5 x3, 7 x1}, the result is {5 x5, 7 x1}. Two returned beans with
                // the same new id are both appended.
                List<ChoiceGoodsBean> oldList = new ArrayList<>(goodsList);
                for (int i = 0; i < temp.size(); i++) {
                    ChoiceGoodsBean bean = temp.get(i);
                    boolean isExist = false;
                    for (int j = 0; j < oldList.size(); j++) {
                        if (bean.goods_id == oldList.get(j).goods_id) {
                            //该商品已存在
                            goodsList.get(j).goods_num = goodsList.get(j).goods_num + bean.goods_num;
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        goodsList.add(bean);
                    }
                }
                // The first goods result attaches the adapter, and later results just refresh it.
                if (my_listview.getAdapter() == null) {
                    my_listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                showTotalPrice();
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public void showTotalPrice() {
        // Called first, so totalPrice is updated before the discount is subtracted from it.
        double price = getTotalPrice();
        // The payable amount is the total minus the discount, and the item line shows the total
        // before discount. For example, with a total of 100 and a discount of 15.5, these show
        // "84.50" and "100.00".
        tvLibraryPrice.setText(String.format("%.2f", price - mMolingPrice));
        itemPrice.setText(String.format("%.2f", price));
        tvLibraryNum.setText("" + getTotalGoodsNum());
        itemNum.setText("" + getTotalGoodsNum());
    }

    private int getTotalGoodsNum() {
        int num = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            ChoiceGoodsBean bean = goodsList.get(i);
            num = num + bean.goods_num;
        }
        return num;
    }

    /**
     * Adds up the adapter's per-row prices. As a side effect it stores the sum in totalPrice,
     * which both the discount cap and addOrder depend on.
     */
    private double getTotalPrice() {
        double priceTotal = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            ChoiceGoodsBean bean = goodsList.get(i);
            double price = adapter.getItemTotalPrice(bean);
            priceTotal = priceTotal + price;
        }
        totalPrice = priceTotal;
        return priceTotal;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_library;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    /**
     * Each box stores the payment code that addOrder sends as pay_type, then changeUI checks only
     * that box. A tap on a box that is already checked toggles it off, and changeUI then checks it
     * again.
     */
    @OnClick({R.id.iv_zhifubao, R.id.iv_weixin, R.id.iv_xianjin, R.id.iv_qiankuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_zhifubao:
                payType = "alipay";
                changeUI(0);
                break;
            case R.id.iv_weixin:
                payType = "wxpay";
                changeUI(1);
                break;
            case R.id.iv_xianjin:
                payType = "cash";
                changeUI(2);
                break;
            case R.id.iv_qiankuan:
                payType = "arrear";
                changeUI(3);
                break;
        }
    }

    /**
     * The checks run in this order: customer, goods, then payment type. The first one that fails
     * shows a toast and stops the submission.
     */
    private void addOrder() {
        if (customerBean == null) {
            ToastUtil.show("请选择客户");
            return;
        }
        if (goodsList.size() == 0) {
            ToastUtil.show("请选择出库商品");
            return;
        }
        if (TextUtils.isEmpty(payType)) {
            ToastUtil.show("请选择支付方式");
            return;
        }

        // Only goods id and quantity are sent for each row.
        List<LibraryBean> items = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            LibraryBean itemBean = new LibraryBean();
            itemBean.goods_id = goodsList.get(i).goods_id;
            itemBean.goods_num = goodsList.get(i).goods_num;
            items.add(itemBean);
        }

        String note = etRemarks.getText().toString();

        Map<String, Object> params = new HashMap<>();
        params.put("token", BaseApp.getToken());
        params.put("customer_id", customerBean.getId());
        params.put("pay_type", payType);
        // The amount comes from the cached totalPrice minus the discount, formatted to two
        // decimals, so it matches what tvLibraryPrice last showed.
        params.put("amount", String.format("%.2f", totalPrice - mMolingPrice));
        params.put("note", note);

        RetrofitClient
                .getInstance()
                .createApi()
                .addOrder(params, MyUtils.toArrayForEditOrder(items))
                .compose(RxUtils.io_main())
                .subscribe(new BaseObjObserver<AddOrderBean>(this, "出库中") {
                    @Override
                    protected void onHandleSuccess(AddOrderBean addOrderBean) {
                        ToastUtil.show("出库成功");
                        // On success the server's order id is passed on with an empty title, so
                        // the success screen keeps its default title. This screen then closes.
                        LibrarySuccessActivity.start(LibraryActivity.this,addOrderBean.getOrder_id(),"");
                        finish();
                    }
                });
    }

    /**
     * Makes the checkboxes behave as a radio group: the box at position is checked and the other
     * three are cleared.
     */
    private void changeUI(int position) {
        for (int i = 0; i < cbList.size(); i++) {
            if (position == i) {
                cbList.get(i).setChecked(true);
            } else {
                cbList.get(i).setChecked(false);
            }
        }
    }
}
