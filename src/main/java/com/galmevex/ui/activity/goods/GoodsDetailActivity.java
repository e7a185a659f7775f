/*
 * Shows one goods item. On creation it reads the item id from the launching intent and builds a
 * pull-to-zoom scroll view from a banner view and an inflated content view. It then fetches the
 * goods info and, once that arrives, the shop's discount names. Until the info is stored in
 * mGoodsInfo, the header and bottom-bar clicks do nothing; the spec popup, cart, order, collect
 * and chat actions all read from it. Scrolling past 200 fades in the opaque header. The two
 * red-dot views are registered with the message notifier during setup and removed in onDestroy.
 */
package com.galmevex.ui.activity.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevex.R;
import com.galmevex.bean.ShopYhBean;
import com.galmevex.bean.base.Result;
import com.galmevex.bean.goods.GoodsInfo;
import com.galmevex.bean.goods.SpecPriceModel;
import com.galmevex.bean.goods.SpecPriceModelList;
import com.galmevex.bean.shop.SimpleShopInfo;
import com.galmevex.bean.user.UserInfo;
import com.galmevex.chat.EmMessageNotify;
import com.galmevex.chat.EmUtils;
import com.galmevex.customctrls.popupwindow.OptionPopupWindows;
import com.galmevex.customctrls.pulltozoomview.PullToZoomScrollViewEx;
import com.galmevex.event.UIEvent;
import com.galmevex.global.AppConfig;
import com.galmevex.global.BaseApp;
import com.galmevex.listenter.JsImgInterface;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.activity.LoginActivity;
import com.galmevex.ui.activity.order.OrderConfirmActivity;
import com.galmevex.ui.activity.shop.PreferentialActivity;
import com.galmevex.ui.activity.shop.ShopDetailActivity;
import com.galmevex.util.BaseUtils;
import com.galmevex.util.PopUtil;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own listener for scroll (header fade), content-view clicks, spec popup choices (add
 * to cart or order) and share results.
 */
public class GoodsDetailActivity extends BaseGoodsDetailActivity implements PullToZoomScrollViewEx.OnScrollListener, View.OnClickListener, OptionPopupWindows.OnOptionPopListener, UMShareListener {
    /**
     * The opaque header: onScroll fades it in once scrollY passes 200 and fades it out again below
     * that. header1 is never animated here.
     */
    @Bind(R.id.header)
    RelativeLayout mHeaderUnAlphaRl;
    @Bind(R.id.header1)
    RelativeLayout mHeaderAlphaRl;
    @Bind(R.id.head_left_text)
    TextView mHeadLeftText;
    @Bind(R.id.head_right_text)
    TextView mHeadRightText;
    @Bind(R.id.head_left_text1)
    TextView mHeadLeftText1;
    @Bind(R.id.head_right_text1)
    TextView mHeadRightText1;
    @Bind(R.id.header_container)
    RelativeLayout mHeaderContainer;
    /**
     * Both red dots are added to EmMessageNotify in initView and removed in onDestroy, so each
     * header's dot is driven the same way.
     */
    @Bind(R.id.red_point)
    ImageView mHeadRedpoint;
    @Bind(R.id.red_point1)
    ImageView mHeadRedpoint1;
    @Bind(R.id.show_message_layout)
    RelativeLayout mShowMsgLayout;
    @Bind(R.id.show_message_layout1)
    RelativeLayout mShowMsgLayout1;
    @Bind(R.id.scroll_view)
    PullToZoomScrollViewEx mPullToZoomScrollViewEx;
    @Bind(R.id.container)
    LinearLayout container;
    /**
     * Inflated with no parent in initView, then handed to the scroll view as its content. Every
     * content widget below is looked up inside it.
     */
    private View mGoodsContentView;
    private TextView mTvGoodsName;
    private RadioButton mShareBtn;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsUnit;
    private TextView mTvShipFee;
    private TextView mTvSales;

    private TextView mTvShipPlace;
    private TextView mTvSkuProp;
    private TextView mTvShopname;
    private TextView mTvShopDesc;
    private TextView mTvShopSendSpeed;
    private TextView mTvShopServerAttitude;
    private LinearLayout mLlSelectSku;
    /**
     * True from the moment a fade-in starts until a fade-out starts, so each crossing of the
     * threshold starts only one animation.
     */
    private boolean isUnAlphaShow = false;

    /**
     * Stays null until getGoodsInfo succeeds. onViewClicked, the popup and every purchase path
     * depend on it being set.
     */
    private GoodsInfo mGoodsInfo;

    /**
     * Created lazily and only once by initPopSpec, bound to the goods info present at that moment.
     */
    private OptionPopupWindows optionPopupWindows;
    /**
     * Stays hidden unless showGoodsInfo finds a non-zero member price.
     */
    TextView vip_price;

    /**
     * The id travels as an int extra named "id", the same key initUI reads.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initUI() {
        setSmartPadding(mHeaderAlphaRl);
        setSmartPadding(mHeaderUnAlphaRl);
        // A missing extra gives id 0, which is still sent to the goods API as "0".
        mGoodsId = getIntent().getIntExtra("id", 0);
        initView();
    }

    private void initView() {
        PullToZoomScrollViewEx scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollListener(this);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.goods_detail_zoom_view, null, false);
        mConvenientBanner = zoomView.findViewById(R.id.convenient_banner);
        // The banner's height is derived from the screen width and a shared picture ratio, so it
        // keeps the same proportions on every device.
        BaseUtils.setViewHeightRatio(this, mConvenientBanner, BaseUtils.getGoodsPicRatio());
        mGoodsContentView = LayoutInflater.from(this).inflate(R.layout.goods_detail_content_layout, null, false);
        mTvGoodsName = mGoodsContentView.findViewById(R.id.goods_name);
        mShareBtn = mGoodsContentView.findViewById(R.id.share_btn);
        mTvGoodsPrice = mGoodsContentView.findViewById(R.id.goods_price);
        mTvGoodsUnit = mGoodsContentView.findViewById(R.id.goods_unit);
        mTvShipFee = mGoodsContentView.findViewById(R.id.ship_fee_text);
        mTvSales = mGoodsContentView.findViewById(R.id.product_sale_amount);
        mTvShipPlace = mGoodsContentView.findViewById(R.id.send_place_view);
        vip_price = mGoodsContentView.findViewById(R.id.vip_price);
        mLlSelectSku = mGoodsContentView.findViewById(R.id.select_sku_layout);
        mTvSkuProp = mGoodsContentView.findViewById(R.id.sku_prop_text);
        mTvShopname = mGoodsContentView.findViewById(R.id.store_name);
        mTvShopDesc = mGoodsContentView.findViewById(R.id.store_desc_mark);
        mTvShopSendSpeed = mGoodsContentView.findViewById(R.id.send_speed_mark);
        mTvShopServerAttitude = mGoodsContentView.findViewById(R.id.service_attitude_mark);
        // These are inherited fields, assigned here from the content view so the inherited
        // evaluation, parameter and tab logic can work on them.
        mLeftContainer = mGoodsContentView.findViewById(R.id.left_container);
        mLeftDivider = mGoodsContentView.findViewById(R.id.left_divider);
        mLeftText = mGoodsContentView.findViewById(R.id.left_text);
        mRightContainer = mGoodsContentView.findViewById(R.id.right_container);
        mRightText = mGoodsContentView.findViewById(R.id.right_text);
        mRightDivider = mGoodsContentView.findViewById(R.id.right_divider);
        mLlGoodsParamsDetail = mGoodsContentView.findViewById(R.id.goods_detail_view);
        mTvGoodsParams = mGoodsContentView.findViewById(R.id.goods_format);
        mGoodsMarkLayout = mGoodsContentView.findViewById(R.id.goods_mark_layout);
        mGoodsEvaFlowContainer = mGoodsContentView.findViewById(R.id.eva_flow_container);
        mTvGoodsEvaNum = mGoodsContentView.findViewById(R.id.eva_num_tip);
        mGoodsEvaFlow = mGoodsContentView.findViewById(R.id.flow_container);
        mGoodsEvaItemContainer = mGoodsContentView.findViewById(R.id.goods_eva_container);
        mTvAllEvaBtn = mGoodsContentView.findViewById(R.id.all_eva_btn);
        mTvNoEvaTip = mGoodsContentView.findViewById(R.id.no_evaluate_tips);
        tv_no_yh = mGoodsContentView.findViewById(R.id.tv_no_yh);
        tv_yhj = mGoodsContentView.findViewById(R.id.tv_yhj);
        tv_mj = mGoodsContentView.findViewById(R.id.tv_mj);
        tv_djq = mGoodsContentView.findViewById(R.id.tv_djq);
        mWebview = mGoodsContentView.findViewById(R.id.webview);
        // JavaScript is enabled so page script can call the object registered under
        // "imagelistner".
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(new JsImgInterface(this), "imagelistner");
        mWebview.setWebViewClient(new MyWebViewClient());
        mGoodsMarkLayout.setVisibility(View.VISIBLE);
        // These views route to onClick below. That method passes every click to super.onClick
        // first, so views it does not switch on are still handled there.
        mShareBtn.setOnClickListener(this);
        mLlSelectSku.setOnClickListener(this);
        mLeftContainer.setOnClickListener(this);
        mRightContainer.setOnClickListener(this);
        mTvAllEvaBtn.setOnClickListener(this);
        mGoodsContentView.findViewById(R.id.layout_yh).setOnClickListener(this);
        // Zoom and content views are attached only after every lookup, so the scroll view receives
        // fully wired views.
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(mGoodsContentView);
        EmMessageNotify.getInstance().addView(mHeadRedpoint);
        EmMessageNotify.getInstance().addView(mHeadRedpoint1);
    }

    @Override
    protected void initData() {
        // A logged-out user sends an empty token. On success the info is stored before
        // showGoodsInfo and getYh run, because both read it from mGoodsInfo.
        ApiClient.getGoodsApi().getGoodsInfo(ApiClient.toMap(
                new String[][]{
                        {"goods_id", mGoodsId + ""},
                        {"token", BaseApp.isLogin() ? getToken() : ""},
                        {"is_view", "1"}
                }), new ApiCallback<GoodsInfo>() {
            @Override
            public void onApiSuccess(GoodsInfo goodsInfo) {
                mGoodsInfo = goodsInfo;
                showGoodsInfo();
                getYh();
            }

            @Override
            public void onApiError(Result result) {
                super.onApiError(result);
                // Only codes 500 and 301 close the screen, after the base handler has run. Any
                // other error leaves it open with empty content.
                if (result.getCode() == 500) {
                    finish();
                } else if (result.getCode() == 301) {
                    finish();
                }
            }
        });
        // Runs right after the request is queued. The goods response arrives later,
        // asynchronously.
        super.initData();
    }

    /**
     * 显示商品信息
     */
    private void showGoodsInfo() {
        // The gallery image URLs are collected in order to feed the banner, together with the
        // optional video URL and thumbnail.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mGoodsInfo.getGallery().size(); i++) {
            list.add(mGoodsInfo.getGallery().get(i).goods_img);
        }
        showGoodsGallery(mGoodsInfo.getVideo_url(), mGoodsInfo.getVideo_thumbnail(), list);
        mTvGoodsName.setText(mGoodsInfo.getGoods_name());
        mTvGoodsPrice.setText(mGoodsInfo.getPrice());
        // Price and unit sit in separate views, e.g. price "12.00" and unit "件" display as "12.00"
        // and "/件".
        mTvGoodsUnit.setText("/" + mGoodsInfo.getUnit());
        mTvShipFee.setText("运费：" + mGoodsInfo.getFreight());
        mTvSales.setText(BaseUtils.getSalesOrViewString(mGoodsInfo.getSell_count(), mGoodsInfo.getView_num(), mGoodsInfo.getUnit()));
        mTvShipPlace.setText("发货地：" + mGoodsInfo.getShop_city());
        mTvSkuProp.setText("请选择");
        mTvShopname.setText(mGoodsInfo.getShop_name());
        // Each of the three shop scores is formatted together with the same shop review count.
        mTvShopDesc.setText(BaseUtils.getEvaNum(mGoodsInfo.getDesc_score(), mGoodsInfo.getShop_dp_count()));
        mTvShopSendSpeed.setText(BaseUtils.getEvaNum(mGoodsInfo.getLogistics_score(), mGoodsInfo.getShop_dp_count()));
        mTvShopServerAttitude.setText(BaseUtils.getEvaNum(mGoodsInfo.getService_score(), mGoodsInfo.getShop_dp_count()));
        String paramsText = "商品编码：" + mGoodsInfo.getId() + "\n"
                + "购买单位：" + mGoodsInfo.getUnit() + "\n"
                + "商品品牌：" + mGoodsInfo.getBrand_name() + "\n"
                + "适配车系：" + getGoodsCarStyle(mGoodsInfo.getCarstyles_arr());
        mTvGoodsParams.setText(paramsText);
        // An empty or null description falls back to a tab-indented placeholder, so the web view
        // never loads nothing.
        if (TextUtils.isEmpty(mGoodsInfo.getGoods_content())) {
            showWebViewData(mWebview, "\t\t" + "暂无商品详情" + "\n");
        } else {
            showWebViewData(mWebview, mGoodsInfo.getGoods_content());
        }
        // Built here, once the info exists, so the popup is never created with null goods info.
        initPopSpec();
        showCollectState(mGoodsInfo.getIs_collect() == 1);
        // 保存环信联系人
        EmUtils.saveEaseUser(mGoodsInfo.getIm_account(), mGoodsInfo.getShop_name());
        showContent();

        //显示会员价格
        if (!TextUtils.isEmpty(mGoodsInfo.getMember_price()) && !mGoodsInfo.getMember_price().equals("0.00")) {
            vip_price.setVisibility(View.VISIBLE);
            vip_price.setText("￥" + mGoodsInfo.getMember_price());
        }
    }

    /**
     * Idempotent: later calls reuse the first popup and its listeners.
     */
    private void initPopSpec() {
        if (optionPopupWindows == null) {
            optionPopupWindows = new OptionPopupWindows(this, mGoodsInfo);
            optionPopupWindows.setOnOptionPopListener(this);
            optionPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

                // 在dismiss中恢复透明度
                @Override
                public void onDismiss() {
                    // Undoes the dimming applied by lightoff each time the popup is shown.
                    lighton();
                }
            });
        }
    }

    /**
     * Back arrows close the screen. The cart and collect buttons require login, and chat opens
     * only when logged in, otherwise each of these opens the login screen. Add-cart and buy-now
     * open the same spec popup in different modes.
     */
    @OnClick({R.id.head_left_text, R.id.head_right_text,
            R.id.enter_store_btn, R.id.customer_service, R.id.collection_btn,
            R.id.head_left_text1, R.id.head_right_text1, R.id.show_message_layout, R.id.show_message_layout1,
            R.id.add_cart_btn, R.id.buy_now_btn})
    public void onViewClicked(View view) {
        // Until the goods info has loaded, every click listed above is ignored, except the back
        // arrows.
        if (mGoodsInfo == null && view.getId() != R.id.head_left_text && view.getId() != R.id.head_left_text1) {
            return;
        }
        switch (view.getId()) {
            case R.id.head_left_text:
            case R.id.head_left_text1:
                onTaskActivityFinish();
                break;
            case R.id.head_right_text:
            case R.id.head_right_text1:
                if (!BaseApp.isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                CartActivity.start(this);
                break;
            case R.id.show_message_layout:
            case R.id.show_message_layout1:
                // Both message layouts anchor the popup at the second layout.
                PopUtil.showPopupMsg(this, mShowMsgLayout1);
                break;
            case R.id.add_cart_btn:
                initPopSpec();
                // Type 1 marks the add-to-cart flow and type 0 the buy-now flow. The popup keeps
                // the last type set, which the sku row below reuses.
                optionPopupWindows.setType(1);
                optionPopupWindows.setAnimationStyle(R.style.ListphotoSelect);
                // Shown at the bottom of the container, followed by lightoff to dim the screen
                // until dismissal.
                optionPopupWindows.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                lightoff();
                break;
            case R.id.buy_now_btn:
                initPopSpec();
                optionPopupWindows.setType(0);
                optionPopupWindows.setAnimationStyle(R.style.ListphotoSelect);
                optionPopupWindows.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                lightoff();
                break;
            case R.id.collection_btn:
                if (BaseApp.isLogin()) {
                    changeCollectState();
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.customer_service:
                if (BaseApp.isLogin()) {
                    EmUtils.startChat(this, mGoodsInfo.getIm_account(), mGoodsInfo, mGoodsInfo.getShop_name());
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.enter_store_btn:
                // Opens the shop screen for this item's shop id.
                ShopDetailActivity.start(this, mGoodsInfo.getShop_id());
                break;
        }
    }

    /**
     * 改变收藏状态
     */
    private void changeCollectState() {
        if (mGoodsInfo == null) {
            return;
        }
        // The same collect call is sent whether or not the item is already collected, using the id
        // from the intent.
        ApiClient.getGoodsApi().collect(getToken(), mGoodsId, new Callback<Result<Void>>() {
            @Override
            public void success(Result<Void> result, Response response) {
                if (result.isOk()) {
                    // The local collect flag is flipped only when the server reports success, and
                    // the button is redrawn from that flag. The server message is shown either
                    // way. A network failure leaves the state unchanged and says so.
                    mGoodsInfo.setIs_collect(mGoodsInfo.getIs_collect() == 0 ? 1 : 0);
                    showCollectState(mGoodsInfo.getIs_collect() == 1);
                }
                showToastSuccess(result.getMessage());
            }

            @Override
            public void failure(RetrofitError error) {
                showToastError("网络连接失败");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Called first so the inherited handler also sees clicks on the share, tab and evaluation
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_sku_layout:
                // Opens the popup only once the goods info has created it. No type is set here, so
                // the last add-cart or buy-now type applies.
                if (optionPopupWindows != null) {
                    optionPopupWindows.setAnimationStyle(R.style.ListphotoSelect);
                    optionPopupWindows.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    lightoff();
                }
                break;
            case R.id.layout_yh:
                if (mGoodsInfo != null) {
                    // Opens the shop discount screen, passing false as its third argument.
                    PreferentialActivity.start(this, mGoodsInfo.getShop_id(), false);
                }
                break;
        }
    }

    @Override
    public void onClickAddCart(List<SpecPriceModel> list) {
        // The chosen specs go to the cart API as a JSON array. On success the UIEvent is posted
        // sticky, so a subscriber that registers later still receives it.
        ApiClient.getCartApi().addShopCart(getToken(), mGoodsInfo.getId(), ApiClient.toJsonArray(list), new ApiCallback<Void>() {
            @Override
            public void onApiSuccess(Void aVoid) {
                showToastSuccess("添加成功");
                EventBus.getDefault().postSticky(new UIEvent(1092));
            }
        });
    }

    @Override
    public void onClickAddOrder(List<SpecPriceModel> list) {
        // Builds an order draft for a single shop from this item's shop id, name and freight.
        // Full-reduce rules are attached only when present.
        SimpleShopInfo shopInfo = new SimpleShopInfo();
        shopInfo.setId(mGoodsInfo.getShop_id());
        shopInfo.setShop_name(mGoodsInfo.getShop_name());
        SpecPriceModelList model = new SpecPriceModelList(shopInfo, list);
        model.setShippingFee(mGoodsInfo.getFreight());
        if (mGoodsInfo.getFullReduce() != null) {
            model.setFullReduceList(mGoodsInfo.getFullReduce());
        }
        OrderConfirmActivity.start(this, model);
    }

    @Override
    public void onScroll(int scrollY) {
        // Example: scrollY 250 with the header hidden starts a 500 ms fade-in and sets the flag at
        // once, so further events above 200 start nothing. A later scrollY of 150 fades it out.
        // Fade-out needs scrollY strictly between 0 and 200.
        if (scrollY > 200) {
            if (!isUnAlphaShow) {
                mHeaderUnAlphaRl.setAlpha(0);
                mHeaderUnAlphaRl.animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Skips view and status-bar work once the activity is finishing.
                        if (isFinishing()) return;
                        // The header is made visible when the fade-in starts, so the fade can be
                        // seen, and gone only when the fade-out ends.
                        mHeaderUnAlphaRl.setVisibility(View.VISIBLE);
                        GoodsDetailActivity.super.setStatusBar();
                    }
                }).start();
                isUnAlphaShow = true;
            }
        } else {
            if (scrollY < 200 && scrollY > 0 && isUnAlphaShow) {
                mHeaderUnAlphaRl.setAlpha(1);
                mHeaderUnAlphaRl.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isFinishing()) return;
                        mHeaderUnAlphaRl.setVisibility(View.GONE);
                        GoodsDetailActivity.this.setStatusBar();
                    }
                }).start();
                isUnAlphaShow = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes exactly the two dots added in initView.
        EmMessageNotify.getInstance().removeView(mHeadRedpoint);
        EmMessageNotify.getInstance().removeView(mHeadRedpoint1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes AppConfig.USER on every resume while logged in. A null response keeps the
        // previous value.
        if (!BaseApp.isLogin()) {
            return;
        }
        getUserInfo();
    }

    /**
     * 显示店铺优惠
     */
    private TextView tv_no_yh;
    /**
     * Each discount view shows only when its name is present. tv_no_yh hides as soon as any of the
     * three names exists.
     */
    private TextView tv_yhj;
    private TextView tv_mj;
    private TextView tv_djq;

    private void getUserInfo() {
        ApiClient.getUserApi().getUserInfo(getToken(), new ApiCallback<UserInfo>() {
            @Override
            public void onApiSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    AppConfig.USER = userInfo;
                }
            }
        });
    }

    private void getYh() {
        // Needs mGoodsInfo for the shop id, which is why it only runs from the goods success
        // callback. E.g. a response with only a coupon name hides tv_no_yh and shows tv_yhj alone.
        // Nothing here hides a view again.
        ApiClient.getCartApi().shopDiscount(getToken(), mGoodsInfo.getShop_id(), new ApiCallback<ShopYhBean>() {
            @Override
            public void onApiSuccess(ShopYhBean shopYhBean) {
                if (!TextUtils.isEmpty(shopYhBean.getCash_coupon_name()) || !TextUtils.isEmpty(shopYhBean.getCoupon_name())
                        || !TextUtils.isEmpty(shopYhBean.getFull_discount_name())) {
                    tv_no_yh.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(shopYhBean.getCoupon_name())) {
                    tv_yhj.setVisibility(View.VISIBLE);
                    tv_yhj.setText(shopYhBean.getCoupon_name());
                }
                if (!TextUtils.isEmpty(shopYhBean.getFull_discount_name())) {
                    tv_mj.setVisibility(View.VISIBLE);
                    tv_mj.setText(shopYhBean.getFull_discount_name());
                }
                if (!TextUtils.isEmpty(shopYhBean.getCash_coupon_name())) {
                    tv_djq.setVisibility(View.VISIBLE);
                    tv_djq.setText(shopYhBean.getCash_coupon_name());
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout for this screen, holding both headers, the scroll view and the container the
        // popup is shown in.
        return R.layout.goods_detail_activity;
    }
}
