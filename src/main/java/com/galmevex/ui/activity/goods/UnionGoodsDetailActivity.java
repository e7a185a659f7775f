/*
 * Shows the detail page of a group-buy goods item: it reads the group id and goods id from the
 * launching intent, builds a pull-to-zoom layout from a header view and a content view, loads the
 * item from the union API, and then fills in prices, the countdown, a marquee of joined users, the
 * web description and the parameter text. The loaded item is kept in mUnionGoodsInfo, and the
 * quantity popup is created only after that load succeeds, so the click handlers that use either
 * depend on that request. Buying, collecting, chat and the cart require login and otherwise open
 * the login screen. A buy tap opens the popup directly once the group has started, or after a
 * confirmation during presale, and the popup callbacks open order confirmation with pay type ALL
 * or PRESELL.
 */
package com.galmevex.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.gongwen.marqueen.MarqueeView;
import com.galmevex.R;
import com.galmevex.bean.base.Result;
import com.galmevex.bean.goods.SpecPriceModel;
import com.galmevex.bean.goods.SpecPriceModelList;
import com.galmevex.bean.goods.UnionGoods;
import com.galmevex.bean.shop.SimpleShopInfo;
import com.galmevex.chat.EmUtils;
import com.galmevex.customctrls.TimeTextView;
import com.galmevex.customctrls.popupwindow.OptionPopupWindows;
import com.galmevex.customctrls.pulltozoomview.PullToZoomScrollViewEx;
import com.galmevex.enumerate.UnionPayType;
import com.galmevex.global.BaseApp;
import com.galmevex.listenter.JsImgInterface;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.activity.LoginActivity;
import com.galmevex.ui.activity.order.OrderConfirmActivity;
import com.galmevex.ui.activity.shop.ShopDetailActivity;
import com.galmevex.ui.activity.topic.MyUtils;
import com.galmevex.ui.adapter.goods.UnionUserMF;
import com.galmevex.util.BaseUtils;
import com.galmevex.util.StatusBarUtil;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 联盟团购商品详情
 */
public class UnionGoodsDetailActivity extends BaseGoodsDetailActivity implements
        PullToZoomScrollViewEx.OnScrollListener,
        UMShareListener,
        OptionPopupWindows.OnOptionPopListener {
    @Bind(R.id.head_left_text)
    TextView mHeaderLeftTitle;
    /**
     * Group id from the "id" extra; it is sent as the goods_id parameter both when loading details
     * and when collecting.
     */
    private int mUnionGoodsId;
    private TextView mGoodsPrice;
    private ImageView mUnionGoodsImg;
    private TextView mGoodsName;
    private TextView mPrePayText;
    private TextView mGoodsOriginalPrice;
    private TextView mTotalNumBuyText;
    private TextView mGoodsUnit;
    private TimeTextView mTimeCounter;
    private TextView mNumOfPreBuy;
    private TextView mUnionBuytip;
    private MarqueeView mMarqueeView;
    private TextView mTimeDay;
    private LinearLayout mUserListContainer;
    private TextView mHasUsernumText;
    private TextView mUnionOrderTipText;
    @Bind(R.id.buy_container)
    RelativeLayout mBuyContainer;
    @Bind(R.id.pre_buy)
    TextView mButtonTip1;
    @Bind(R.id.pre_buy_num_tip)
    TextView mButtonTip2;
    @Bind(R.id.header1)
    LinearLayout header1;

    /**
     * Null until the details request succeeds; most display and click code reads it without
     * checking.
     */
    private UnionGoods mUnionGoodsInfo;
    /**
     * Each entry is one marquee page holding one or two users; it is filled by
     * showUnionUserMarqueen and only appended to.
     */
    private List<List<UnionGoods.UnionUser>> mMarqueenData = new ArrayList<>();

    /**
     * The two ids travel under the keys "id" and "goods_id", which initUI reads back with 0 as the
     * default.
     */
    public static void start(Context context, int unionId, int goodsId) {
        Intent intent = new Intent(context, UnionGoodsDetailActivity.class);
        intent.putExtra("id", unionId);
        intent.putExtra("goods_id", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void initUI() {
        // Applies status-bar padding to header1 through StatusBarUtil.
        StatusBarUtil.Companion.setPaddingSmart(this,header1);
        mUnionGoodsId = getIntent().getIntExtra("id", 0);
        // The second id goes to mGoodsId, a field this class does not declare, so it is not used
        // for the details request.
        mGoodsId = getIntent().getIntExtra("goods_id", 0);
        initZoomView();
    }

    private void initZoomView() {
        PullToZoomScrollViewEx scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollListener(this);
        // The header view becomes the zoomable part of the scroll view; its banner and single
        // image share the goods picture aspect ratio.
        View headView = LayoutInflater.from(this).inflate(R.layout.goods_detail_zoom_view, null,
                false);
        mConvenientBanner = headView.findViewById(R.id.convenient_banner);
        mUnionGoodsImg = headView.findViewById(R.id.empty_image);

        BaseUtils.setViewHeightRatio(this, mConvenientBanner, BaseUtils.getGoodsPicRatio());
        BaseUtils.setViewHeightRatio(this, mUnionGoodsImg, BaseUtils.getGoodsPicRatio());

        // The banner starts visible and the plain image starts hidden.
        showViewStatus();

        // The content view supplies both this screen's own views and the views the base class
        // expects, such as the share button, the tab containers and the evaluation widgets.
        View rootView = LayoutInflater.from(this).inflate(R.layout.union_goods_content_layout,
                null, false);
        mGoodsPrice = rootView.findViewById(R.id.goods_price);
        mGoodsUnit = rootView.findViewById(R.id.goods_unit);
        mGoodsOriginalPrice = rootView.findViewById(R.id.goods_original_price);
        mNumOfPreBuy = rootView.findViewById(R.id.num_of_pre_buy);
        mGoodsName = rootView.findViewById(R.id.goods_name);
        mWebview = rootView.findViewById(R.id.webview);
        mUnionBuytip = rootView.findViewById(R.id.union_tip);
        mMarqueeView = rootView.findViewById(R.id.user_looper_view);
        mUserListContainer = rootView.findViewById(R.id.user_list_layout);
        mHasUsernumText = rootView.findViewById(R.id.has_user_num);
        mPrePayText = rootView.findViewById(R.id.pre_pay_text);
        mTotalNumBuyText = rootView.findViewById(R.id.pre_buy_num);
        mUnionOrderTipText = rootView.findViewById(R.id.union_order_tip);
        mUnionGoodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the details load there is no picture to show, so the tap is ignored.
                if (mUnionGoodsInfo == null) return;
                MyUtils.imageBrower(UnionGoodsDetailActivity.this, 0, new String[]{mUnionGoodsInfo.getGoods_pic()});
            }
        });
        mTimeDay = rootView.findViewById(R.id.time_text);
        mTimeCounter = rootView.findViewById(R.id.time_counter);

        mShareBtn = rootView.findViewById(R.id.share_btn);

        mLeftContainer = rootView.findViewById(R.id.left_container);
        mLeftDivider = rootView.findViewById(R.id.left_divider);

        mLeftText = rootView.findViewById(R.id.left_text);
        mRightContainer = rootView.findViewById(R.id.right_container);
        mRightText = rootView.findViewById(R.id.right_text);
        mRightDivider = rootView.findViewById(R.id.right_divider);
        mLlGoodsParamsDetail = rootView.findViewById(R.id.goods_detail_view);
        mTvGoodsParams = rootView.findViewById(R.id.goods_format);
        mGoodsMarkLayout = rootView.findViewById(R.id.goods_mark_layout);
        mGoodsEvaFlowContainer = rootView.findViewById(R.id.eva_flow_container);
        mTvGoodsEvaNum = rootView.findViewById(R.id.eva_num_tip);
        mGoodsEvaFlow = rootView.findViewById(R.id.flow_container);
        mGoodsEvaItemContainer = rootView.findViewById(R.id.goods_eva_container);
        mTvAllEvaBtn = rootView.findViewById(R.id.all_eva_btn);
        mTvNoEvaTip = rootView.findViewById(R.id.no_evaluate_tips);
        mGoodsMarkLayout.setVisibility(View.VISIBLE);

        // These views route to this class's onClick, which passes every tap to the base class
        // first and handles only the user list itself.
        mShareBtn.setOnClickListener(this);
        mUserListContainer.setOnClickListener(this);
        mLeftContainer.setOnClickListener(this);
        mRightContainer.setOnClickListener(this);
        mTvAllEvaBtn.setOnClickListener(this);

        mWebview.getSettings().setJavaScriptEnabled(true);
        // Scripts in the loaded description reach JsImgInterface under the name imagelistner, so
        // that name must match what the page content calls.
        mWebview.addJavascriptInterface(new JsImgInterface(this),
                "imagelistner");
        mWebview.setWebViewClient(new MyWebViewClient());
        scrollView.setZoomView(headView);
        scrollView.setScrollContentView(rootView);
        BaseUtils.setViewHeightRatio(this, mUnionGoodsImg, BaseUtils.getGoodsPicRatio());
    }

    private void showViewStatus() {
        mConvenientBanner.setVisibility(View.VISIBLE);
        mUnionGoodsImg.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // A logged-out user sends an empty token; the goods_id value is the group id, not
        // mGoodsId.
        ApiClient.getUnionApi().getGoodsInfo(ApiClient.toMap(new String[][]{
                {"goods_id", mUnionGoodsId + ""},
                {"token", BaseApp.isLogin() ? getToken() : ""}}), new ApiCallback<UnionGoods>() {
            @Override
            public void onApiSuccess(UnionGoods data) {
                // The item is stored before showGoodsInfo and initNumSelect run, because both read
                // mUnionGoodsInfo.
                mUnionGoodsInfo = data;
                showGoodsInfo();
                initNumSelect();
            }
        });
        // The base initData runs after this request has been sent, not after its response arrives.
        super.initData();
    }

    private OptionPopupWindows optionPopupWindows;

    /**
     * The popup is built from the loaded item, so it exists only after a successful load; closing
     * it calls lighton to undo the dimming that lightoff applied when it opened.
     */
    private void initNumSelect() {
        optionPopupWindows = new OptionPopupWindows(this, mUnionGoodsInfo);
        optionPopupWindows.setOnOptionPopListener(this);
        optionPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });
    }

    private void showGoodsInfo() {
        List<String> imgs = new ArrayList<>();
        // The gallery image URLs are collected in order and handed, with the video URL and
        // thumbnail, to the base gallery display.
        for (int i = 0; i < mUnionGoodsInfo.getCommon_goods_info().getGallery().size(); i++) {
            imgs.add(mUnionGoodsInfo.getCommon_goods_info().getGallery().get(i).getGoods_img());
        }
        showGoodsGallery(mUnionGoodsInfo.getCommon_goods_info().getVideo_url(),
                mUnionGoodsInfo.getCommon_goods_info().getVideo_thumbnail(), imgs);

        // The countdown gets two colours (white and red_1) and a start time in seconds:
        // getDiffTime returns milliseconds, so dividing by 1000 gives, for 25 hours left, 3600
        // seconds, with "1天" shown separately from getDiffDay.
        mTimeCounter.setTextColor(ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.red_1));
        mTimeCounter.setTimes(getDiffTime() / 1000);
        mTimeDay.setText(getDiffDay() + "天");
        // The counter is started only when it is not already running, so a second call does not
        // start it twice.
        if (!mTimeCounter.isRun()) {
            mTimeCounter.run();
        }

        BaseUtils.glide(mUnionGoodsInfo.getGoods_pic(), mUnionGoodsImg);

        mGoodsPrice.setText(mUnionGoodsInfo.getPrice());
        mGoodsName.setText(mUnionGoodsInfo.getGoods_name());
        mPrePayText.setText(String.format("最低起订量%s%s", mUnionGoodsInfo.getMin_sellnum(),
                mUnionGoodsInfo.getCommon_goods_info().getUnit()));
        mTotalNumBuyText.setText(String.format("预订满%s件开团", mUnionGoodsInfo.getNum()));
        mGoodsOriginalPrice.setText("￥" + mUnionGoodsInfo.getMarket_price());
        // The market price is drawn struck through, next to the group price above it.
        mGoodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mUnionBuytip.setText(mUnionGoodsInfo.getPresell_tip());
        // The joined count is the size of the user order list, not a server total.
        mHasUsernumText.setText(String.format("%s人已加入团购", mUnionGoodsInfo.getUser_order_list().size()));
        showUnionUserMarqueen();
        showWebViewData(mWebview, mUnionGoodsInfo.getCommon_goods_info().getGoods_content());

        // Builds one multi-line block of goods code, unit, brand and matching car series for the
        // parameters view.
        String goodsParams = "商品编码：" + mUnionGoodsInfo.getGoods_id()
                + "\n购买单位：" + mUnionGoodsInfo.getCommon_goods_info().getUnit()
                + "\n商品品牌：" + mUnionGoodsInfo.getBrand_name()
                + "\n适配车系：" + getGoodsCarStyle(mUnionGoodsInfo.getCommon_goods_info().getCarstyles_arr());
        mTvGoodsParams.setText(goodsParams);
        mUnionOrderTipText.setText(mUnionGoodsInfo.getUnion_notice());
        // showExpireStatus must run after showIsStart, because for an expired item it overwrites
        // the button tip that showIsStart set.
        showIsStart();
        showExpireStatus();
        // An is_collect value of 1 counts as collected; any other value counts as not collected.
        showCollectState(mUnionGoodsInfo.getIs_collect() == 1);
        showContent();
    }

    private void showUnionUserMarqueen() {
        List<UnionGoods.UnionUser> unionUserList = mUnionGoodsInfo.getUser_order_list();
        if (unionUserList.size() > 0) {
            // each marquee item shows two users
            for (int i = 0; i < unionUserList.size() / 2; i++) {
                // Full pairs come first: with 5 users, indexes 0–1 and 2–3 fill two pages.
                List<UnionGoods.UnionUser> arr = new ArrayList<>();
                arr.add(unionUserList.get(i * 2));
                arr.add(unionUserList.get(i * 2 + 1));
                mMarqueenData.add(arr);
            }
            // With an odd count, the last user gets a page of their own pair: for 5 users this
            // page holds indexes 3 and 4, so user 3 appears twice; with a single user the page
            // holds only index 0.
            if (unionUserList.size() % 2 == 1) {
                List<UnionGoods.UnionUser> arr = new ArrayList<>();
                if (unionUserList.size() > 2)
                    arr.add(unionUserList.get(unionUserList.size() - 2));
                arr.add(unionUserList.get(unionUserList.size() - 1));
                mMarqueenData.add(arr);
            }
            setMarqueen();
        }
    }

    /**
     * Flipping starts only when there are at least two pages, because one page has nothing to flip
     * to.
     */
    private void setMarqueen() {
        UnionUserMF marqueenFactory = new UnionUserMF(this);
        marqueenFactory.setData(mMarqueenData);
        mMarqueeView.setMarqueeFactory(marqueenFactory);
        if (mMarqueenData.size() > 1) {
            mMarqueeView.startFlipping();
        }
    }

    /**
     * Restarts flipping when the screen returns, under the same two-page rule as setMarqueen;
     * onStop halts it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mMarqueenData.size() > 1) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mMarqueeView.stopFlipping();
    }

    /**
     * Both branches set the same button tip; only the sold-count label differs, "已团购" once started
     * (is_start 1) versus "已预购" in presale.
     */
    private void showIsStart() {
        if (mUnionGoodsInfo.getIs_start() == 1) {
            mButtonTip2.setText(String.format("满%s件开团", mUnionGoodsInfo.getNum()));
            mNumOfPreBuy.setText(String.format("已团购%s%s", mUnionGoodsInfo.getSign_num(), "件"));
        } else {
            mButtonTip2.setText(String.format("满%s件开团", mUnionGoodsInfo.getNum()));
            mNumOfPreBuy.setText(String.format("已预购%s%s", mUnionGoodsInfo.getSign_num(), "件"));
        }
    }

    /**
     * Buying is disabled once the expiry time has passed; the "已过期" text replaces the tip set by
     * showIsStart.
     */
    private void showExpireStatus() {
        // Expiry comes in seconds and is scaled to milliseconds; an expiry equal to the current
        // time already counts as expired.
        if (mUnionGoodsInfo.getExpire_time() * 1000L > System.currentTimeMillis()) {
            mBuyContainer.setEnabled(true);
        } else {
            mBuyContainer.setEnabled(false);
            mButtonTip2.setText("已过期");
        }
    }

    // remaining milliseconds until expiry, without the whole days
    private int getDiffTime() {
        long diffTime = mUnionGoodsInfo.getExpire_time() * 1000L - System.currentTimeMillis();
        if (diffTime < 0) {
            return 0;
        } else {
            // The long is divided by integers first, then by 1000f, and floored to whole days:
            // 90,000,000 ms gives 1041 after the integer steps, then 1.041, then 1 day, so
            // 90,000,000 − 86,400,000 = 3,600,000 ms is returned.
            double day = Math.floor(diffTime / 24 / 60 / 60 / 1000.0f);
            if (day > 0) {
                return (int) (diffTime - day * 1000 * 60 * 60 * 24);
            } else {
                // With less than a day left, the whole remainder is returned unchanged.
                return (int) diffTime;
            }
        }
    }

    /**
     * Whole days left until expiry, found the same way as in getDiffTime; 0 when expired or less
     * than a day remains.
     */
    private int getDiffDay() {
        long diffTime = mUnionGoodsInfo.getExpire_time() * 1000L - System.currentTimeMillis();
        if (diffTime < 0) {
            return 0;
        } else {
            double day = Math.floor(diffTime / 24 / 60 / 60 / 1000.0f);
            if (day > 0) {
                return (int) day;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_list_layout:
                // The user list needs the loaded item, so the tap does nothing until details
                // arrive.
                if (mUnionGoodsInfo == null) return;
                UnionUserListActivity.start(this, mUnionGoodsInfo);
                break;
        }
    }

    @OnClick({R.id.buy_container, R.id.collection_btn, R.id.head_right_text1, R.id.customer_service, R.id.enter_store_btn, R.id.head_left_text})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.buy_container:
                // A logged-out tap opens login and shows nothing else.
                if (!BaseApp.isLogin()) {
                    LoginActivity.start(this);
                    return;
                }

                // A started group opens the quantity popup at once; a presale group first asks for
                // confirmation, quoting the presale tip.
                if (mUnionGoodsInfo.getIs_start() == 1) {
                    optionPopupWindows.setAnimationStyle(R.style.ListphotoSelect);
                    optionPopupWindows.showAtLocation((View) findViewById(R.id.container),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    lightoff();
                } else {
                    new AlertView.Builder().setContext(this)
                            .setTitle("温馨提示")
                            .setMessage(mUnionGoodsInfo.getPresell_tip() + ",是否继续预购？")
                            .setStyle(AlertView.Style.Alert)
                            .setCancelText("取消")
                            .setDestructive("确认")
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position -1 is the cancel choice, so only the confirm button
                                    // goes on to open the popup.
                                    if (position == -1) return;
                                    optionPopupWindows.setAnimationStyle(R.style.ListphotoSelect);
                                    optionPopupWindows.showAtLocation((View) findViewById(R.id.container),
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    lightoff();
                                }
                            }).build().show();
                }
                break;
            // Collecting needs a token, so logged-out users are sent to login instead.
            case R.id.collection_btn:
                if (BaseApp.isLogin()) {
                    changeCollectState();
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.customer_service:
                if (BaseApp.isLogin()) {
                    // The shop's chat user is saved before the chat opens, using the shop username
                    // and shop name from the loaded item.
                    EmUtils.saveEaseUser(mUnionGoodsInfo.getShop_username(), mUnionGoodsInfo.getShop_name());
                    EmUtils.startChat(this, mUnionGoodsInfo.getShop_username(),
                            mUnionGoodsInfo.getShop_name());
                } else {
                    LoginActivity.start(this);
                }
                break;
            // Opening the shop needs no login.
            case R.id.enter_store_btn:
                ShopDetailActivity.start(this, mUnionGoodsInfo.getShop_id());
                break;
            case R.id.head_left_text:
                finish();
                break;
            // The cart opens only for logged-in users.
            case R.id.head_right_text1:
                if (!BaseApp.isLogin()) {
                    LoginActivity.start(this);
                    return;
                }
                CartActivity.start(this);
                break;
        }
    }

    /**
     * Sends the group id and token to the collect endpoint; the server toggles the state, and the
     * local flag is flipped only when the result is ok.
     */
    private void changeCollectState() {
        if (mUnionGoodsInfo == null) return;
        ApiClient.getUnionApi().collect(ApiClient.toMap(new String[][]{
                        {"token", getToken()},
                        {"goods_id", mUnionGoodsId + ""}}),
                new Callback<Result<Void>>() {
                    @Override
                    public void success(Result<Void> result, Response response) {
                        if (result.isOk()) {
                            showToastSuccess(result.getMessage());
                            // Flips the local flag between 1 and 0 (for example 1 becomes 0) so
                            // the display follows without reloading.
                            mUnionGoodsInfo.setIs_collect(mUnionGoodsInfo.getIs_collect() == 1 ? 0 : 1);
                        } else {
                            showToastError(result.getMessage());
                        }
                        // The icon is refreshed after both success and error results, so an error
                        // result redraws the unchanged state.
                        showCollectState(mUnionGoodsInfo.getIs_collect() == 1);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure shows only a toast; the collect state and icon are
                        // left as they were.
                        showToastError("网络连接失败");
                    }
                });
    }

    @Override
    public void onScroll(int i) {

    }

    /**
     * Builds order data from the shop's id, name and freight plus the chosen specs, and opens
     * order confirmation with pay type ALL.
     */
    @Override
    public void onClickAddCart(List<SpecPriceModel> priceModels) {
        SimpleShopInfo shopInfo = new SimpleShopInfo();
        shopInfo.setId(mUnionGoodsInfo.getShop_id());
        shopInfo.setShop_name(mUnionGoodsInfo.getShop_name());
        SpecPriceModelList priceModelList = new SpecPriceModelList(shopInfo, priceModels);
        priceModelList.setShippingFee(mUnionGoodsInfo.getFreight());
        OrderConfirmActivity.start(this, mUnionGoodsInfo, priceModelList, UnionPayType.ALL);
    }

    @Override
    public void onClickAddOrder(List<SpecPriceModel> priceModels) {
        SimpleShopInfo shopInfo = new SimpleShopInfo();
        shopInfo.setId(mUnionGoodsInfo.getShop_id());
        shopInfo.setShop_name(mUnionGoodsInfo.getShop_name());
        SpecPriceModelList priceModelList = new SpecPriceModelList(shopInfo, priceModels);
        priceModelList.setShippingFee(mUnionGoodsInfo.getFreight());
        // Same order data as onClickAddCart, but it opens order confirmation with the PRESELL pay
        // type.
        OrderConfirmActivity.start(this, mUnionGoodsInfo, priceModelList, UnionPayType.PRESELL);
    }

    /**
     * The returned layout must contain container and every id the view binder looks up, or binding
     * and the popup fail.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.union_goods_detail_activity;
    }
}
