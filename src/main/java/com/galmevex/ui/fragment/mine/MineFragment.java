/*
 * Builds the personal tab: a header with avatar, name and shop badge, order-count badges, and
 * entries that open other screens. Views are looked up in loadViewForCode and wired in initEvent.
 * User info is loaded in onLazyInitView and again when a matching sticky UIEvent arrives. Unread
 * messages and order counts are reloaded on every onResume for a logged-in user, and the header
 * and counts are reset for a logged-out one. userInfo, filled by the user-info request, drives the
 * header and the shop-manager entry. EventBus registration is paired between onStart and onStop,
 * and the red dot stays registered with EmMessageNotify until onDestroyView.
 */
package com.galmevex.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmevex.R;
import com.galmevex.base.BaseFragment;
import com.galmevex.bean.msg.UnreadMessage;
import com.galmevex.bean.order.OrderStatistical;
import com.galmevex.bean.user.UserInfo;
import com.galmevex.chat.EmMessageNotify;
import com.galmevex.chat.EmUtils;
import com.galmevex.enumerate.OrderStatus;
import com.galmevex.enumerate.OrderType;
import com.galmevex.enumerate.PayStatus;
import com.galmevex.enumerate.Type;
import com.galmevex.event.UIEvent;
import com.galmevex.global.BaseApp;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.ui.activity.LoginActivity;
import com.galmevex.ui.activity.feedback.SubmitFeeBackActivity;
import com.galmevex.ui.activity.message.MessageActivity;
import com.galmevex.ui.activity.mine.AddressListActivity;
import com.galmevex.ui.activity.mine.MineCollectionActivity;
import com.galmevex.ui.activity.mine.MineEvaluateActivity;
import com.galmevex.ui.activity.mine.PersonalInformationActivity;
import com.galmevex.ui.activity.mine.SettingActivity;
import com.galmevex.ui.activity.mine.ShopManagerActivity;
import com.galmevex.ui.activity.mine.store.StoreCertifyActivity;
import com.galmevex.ui.activity.order.MyOrdersActivity;
import com.galmevex.ui.activity.order.RefundOrdersActivity;
import com.galmevex.ui.activity.shop.MyPreferentialActivity;
import com.galmevex.ui.activity.wallet.MineWalletActivity;
import com.galmevex.util.BaseUtils;
import com.galmevex.util.PrefereUtils;
import com.galmevex.util.StatusBarUtil;

import java.util.List;

import logical.thinking.junyucamera.module.camera.activity.Splctivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_is_shopper;
    private TextView tv_user_name;
    private ImageView iv_user_head;
    private ImageView img_store_manager;
    private TextView tv_store_manager;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_msg;
    private RelativeLayout all_my_order;
    private RelativeLayout ll_wait_pay;
    private RelativeLayout ll_daifahuo;
    private RelativeLayout ll_sending_goods;
    private RelativeLayout ll_daipingjia;
    private RelativeLayout ll_wait_back_pay;
    private LinearLayout ll_store_manager;
    private LinearLayout ll_mine_jifen;
    private LinearLayout ll_youhuiquan;
    private LinearLayout ll_mine_store;
    private LinearLayout ll_mine_evaluate;
    private LinearLayout ll_kefu;
    private LinearLayout ll_mine_address;
    private LinearLayout ll_mine_wallet;
    private TextView mTvWaitPayNum;
    private TextView mTvWaitDeliver;
    private TextView mTvWaitDelivery;
    private TextView mTvWaitEvaluate;
    private TextView mTvWaitRefund;
    private LinearLayout mUnionWaitPayLayout;
    private LinearLayout mUnionPrePayLayout;
    private TextView mUnionWaitPayText;
    private TextView mUnionPrePayText;

    private View mRedDot;
    private View mSettingRedDot;

    /**
     * Null until the first user-info response arrives; onClick's shop-manager case does nothing
     * while it is null.
     */
    private UserInfo userInfo;
    private View view;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        // Attaches an empty arguments bundle; no values are passed in.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, null);
        // initView must run before initEvent, which sets listeners on the views that initView
        // finds.
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Loads user info and registers mRedDot with EmMessageNotify; onDestroyView removes it
        // again, so the registration lasts as long as this view.
        initData();
        EmMessageNotify.getInstance().addView(mRedDot);
    }

    private void initEvent() {
        all_my_order.setOnClickListener(this);
        ll_wait_pay.setOnClickListener(this);
        ll_daifahuo.setOnClickListener(this);
        ll_sending_goods.setOnClickListener(this);
        ll_daipingjia.setOnClickListener(this);
        ll_wait_back_pay.setOnClickListener(this);

        ll_store_manager.setOnClickListener(this);
        ll_mine_jifen.setOnClickListener(this);
        ll_youhuiquan.setOnClickListener(this);
        ll_mine_store.setOnClickListener(this);
        ll_mine_evaluate.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);
        ll_mine_address.setOnClickListener(this);

        iv_user_head.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_msg.setOnClickListener(this);

        ll_mine_wallet.setOnClickListener(this);

        mUnionPrePayLayout.setOnClickListener(this);
        mUnionWaitPayLayout.setOnClickListener(this);
    }

    protected void initData() {
        // A logged-out user gets no request; showLoginStatus in onResume sets the default header
        // for that case.
        if (BaseApp.isLogin()) {
            getUserInfo();
        }
    }

    private void showLoginStatus(){
        // Handles only the logged-out case; a logged-in header is filled by initUser when its
        // request returns.
        if (! BaseApp.isLogin()) {
            iv_user_head.setImageResource(R.drawable.ico_touxiang);
            tv_user_name.setText("未登录");
            showShopStatus(false);
            // Passing null makes getOrderNum return 0 for every status, so all five badges are
            // hidden and both union texts show 0.
            showOrderStatistic(null);
        }
    }

    private void getUserInfo() {
        ApiClient.getUserApi()
                 .getUserInfo(getToken(), new ApiCallback<UserInfo>() {
            @Override
            public void onApiSuccess(UserInfo data) {
                // Kept for the shop-manager click and for initUser, which reads it right after.
                userInfo = data;
                initUser();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched each time the fragment resumes, not just once at creation.
        if (BaseApp.isLogin()) {
            getUnReadMessage();
            getOrderStatistic();
        }
        // Runs after the requests are started; for a logged-in user it changes nothing.
        showLoginStatus();
    }

    private void getUnReadMessage() {
        ApiClient.getMessageApi().getNewMessageNum(ApiClient.toMap(
                new String[][]{{"token", getToken()}}), new ApiCallback<UnreadMessage>() {
            @Override
            public void onApiSuccess(UnreadMessage data) {
                // Any positive count shows the dot; zero or less hides it.
                if (data.getNum() > 0) {
                    mRedDot.setVisibility(View.VISIBLE);
                } else {
                    mRedDot.setVisibility(View.GONE);
                }
                // Called after the dot is set, on each successful count response.
                EmMessageNotify.getInstance().onResume();
            }
        });
    }

    private void getOrderStatistic() {
        // Sends the token together with the value of Type.NO, and the resulting list goes straight
        // to showOrderStatistic.
        ApiClient.getOrderApi()
                .getOrderStatistical(getToken(), Type.NO.getValue(),
                        new ApiCallback<List<OrderStatistical>>() {
                    @Override
                    public void onApiSuccess(List<OrderStatistical> data) {
                        showOrderStatistic(data);
                    }
                });
    }

    private void showOrderStatistic(List<OrderStatistical> data){
        setOrderStatistic(mTvWaitPayNum, getOrderNum(data, OrderStatus.WAIT_PAY.getValue()));
        setOrderStatistic(mTvWaitDeliver, getOrderNum(data, OrderStatus.WAIT_DELIVER.getValue()));
        setOrderStatistic(mTvWaitDelivery, getOrderNum(data, OrderStatus.WAIT_DELIVERY.getValue()));
        // The evaluate badge shows the count for the FINISH status.
        setOrderStatistic(mTvWaitEvaluate, getOrderNum(data, OrderStatus.FINISH.getValue()));
        setOrderStatistic(mTvWaitRefund, getOrderNum(data, OrderStatus.REFUNDING.getValue()));

        // Unlike the five badges, the union texts always show a number, which is 0 when the status
        // key is missing from the list.
        mUnionWaitPayText.setText(String.format("待预付（%s）",
                getOrderNum(data, "u0")));
        mUnionPrePayText.setText(String.format("待付尾款（%s）",
                getOrderNum(data, "u1")));
    }

    private void setOrderStatistic(TextView view, int num){
        // The text changes only for a positive count; at 0 the old text stays but the view is
        // GONE. Example: 3 shows "3", and a later 0 hides the badge.
        if (num > 0) view.setText(String.valueOf(num));
        view.setVisibility((num > 0) ? View.VISIBLE : View.GONE);
    }

    private void initUser() {
        // The avatar is both shown and saved to preferences from the same field.
        BaseUtils.glideAvatar(userInfo.getAvatar(), iv_user_head);

        PrefereUtils.getInstance().saveAvatar(userInfo.getAvatar());

        // The shop id is saved only when shop_status is 1; any other status saves 0.
        PrefereUtils.getInstance().saveMyShopId( userInfo.getShop_status() == 1 ?
                userInfo.getShop_id() : 0);

        String nickName = userInfo.getUser_nickname();

        // An empty nickname falls back to the formatted mobile number, and a nickname equal to the
        // mobile number is formatted the same way, so both cases show the number through
        // formatPhone.
        if (TextUtils.isEmpty(nickName)) {
            nickName = BaseUtils.formatPhone(userInfo.getMobile());

        } else if (TextUtils.equals(nickName, userInfo.getMobile())) {
            nickName = BaseUtils.formatPhone(userInfo.getUser_nickname());
        }

        tv_user_name.setText(nickName);

        showShopStatus( userInfo.getShop_status() == 1 );

        // Statuses 1, -1 and 0 each set their own badge; any other value, such as -2, leaves the
        // previous image in place.
        if (userInfo.getShop_status() == 1) {
            iv_is_shopper.setImageResource(R.drawable.shangjia);
        } else if (userInfo.getShop_status() == -1) {
            iv_is_shopper.setImageResource(R.drawable.daishenhe);
        } else if (userInfo.getShop_status() == 0) {
            iv_is_shopper.setImageResource(R.drawable.jinfeng);
        }
        // Passes the raw nickname, not the formatted name shown above, together with the avatar.
        updateEmUser();
    }

    private void showShopStatus(boolean isShopper){
        // Both branches set the same icon; only the label differs, between the value-added-service
        // text and the store-manager text.
        if (!isShopper) {
            img_store_manager.setImageResource(R.drawable.grzx_dianpuguanli);
            tv_store_manager.setText(getResources().getString(R.string.value_added_service_text));
        } else {
            img_store_manager.setImageResource(R.drawable.grzx_dianpuguanli);
            tv_store_manager.setText(getResources().getString(R.string.mine_store_manager));
        }
    }

    /**
     * 更新环信聊天信息
     */
    private void updateEmUser() {
        EmUtils.saveCurrentUserInfo(userInfo.getUser_nickname(), userInfo.getAvatar());
    }

    private void initView(View view) {
        loadViewForCode(view);
    }

    @Override
    public void onClick(View v) {
        // While logged out, every click opens login before the view id is looked at, so no entry
        // below is reached.
        if (! BaseApp.isLogin()) {
            LoginActivity.start(mContext);
            return;
        }
        switch (v.getId()) {
            case R.id.rl_msg:
                MessageActivity.start(mContext);
                break;
            case R.id.rl_setting:
                SettingActivity.start(mContext);
                break;
            case R.id.iv_user_head:
                PersonalInformationActivity.start(mContext);
                break;
            case R.id.all_my_order:
                // The all-orders entry passes only a status, while the wait-pay entry also passes
                // a null pay status and the common order type.
                MyOrdersActivity.start(mContext, OrderStatus.All);
                break;
            case R.id.ll_wait_pay:
                MyOrdersActivity.start(mContext, OrderStatus.WAIT_PAY, null, OrderType.COMMON);
                break;
            case R.id.ll_daifahuo:
                MyOrdersActivity.start(mContext, OrderStatus.WAIT_DELIVER);
                break;
            case R.id.ll_sending_goods:
                MyOrdersActivity.start(mContext, OrderStatus.WAIT_DELIVERY);
                break;
            case R.id.ll_daipingjia:
                MyOrdersActivity.start(mContext, OrderStatus.FINISH);
                break;
            case R.id.ll_wait_back_pay:
                RefundOrdersActivity.start(mContext, OrderStatus.REFUNDING);
                break;
            case R.id.ll_store_manager: // 店铺管家
                // Nothing happens until userInfo has loaded.
                if (null == userInfo) return;
                // Statuses -2 and -1 both open certification, 0 shows an error toast, and 1 opens
                // shop management with the shop id and balance; any other value does nothing.
                if (-2 == userInfo.getShop_status()) {
                    startActivity(new Intent(getActivity(), StoreCertifyActivity.class));
                } else if (-1 == userInfo.getShop_status()) {
                    startActivity(new Intent(getActivity(), StoreCertifyActivity.class));
                } else if (userInfo.getShop_status() == 0) {
                    showToastError("您的店铺已被禁用");
                } else if (1 == userInfo.getShop_status()) {
                    ShopManagerActivity.start(mContext, userInfo.getShop_id(), userInfo.getBalance());
                }
                break;
            case R.id.ll_mine_jifen:
                startActivity(new Intent(getActivity(), Splctivity.class));
                break;
            case R.id.ll_mine_wallet:
                MineWalletActivity.start(mContext, Type.NO);
                break;
            case R.id.ll_youhuiquan://我的优惠券
                MyPreferentialActivity.start(_mActivity, -1, true);
                break;
            case R.id.ll_mine_store:
                MineCollectionActivity.start(mContext);
                break;
            case R.id.ll_mine_evaluate:
                MineEvaluateActivity.start(mContext);
                break;
            case R.id.ll_kefu:
                SubmitFeeBackActivity.start(mContext);
                break;
            case R.id.ll_mine_address:
                // This line casts mContext to Activity, so it only works when the fragment's
                // context is an Activity.
                AddressListActivity.start((Activity) mContext, false);
                break;
            case R.id.union_pre_pay_layout:
                MyOrdersActivity.start(mContext, OrderStatus.WAIT_PAY, PayStatus.PRE_PAY, OrderType.UNION);
                break;
            case R.id.union_wait_pay_layout:
                MyOrdersActivity.start(mContext, OrderStatus.WAIT_PAY, PayStatus.WAIT_PAY, OrderType.UNION);
                break;
        }
    }

    private void loadViewForCode(View view) {
        iv_is_shopper = view.findViewById(R.id.iv_is_shopper);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        iv_user_head = view.findViewById(R.id.iv_user_head);
        rl_setting = view.findViewById(R.id.rl_setting);
        rl_msg = view.findViewById(R.id.rl_msg);
        mRedDot = view.findViewById(R.id.red_dot);
        mSettingRedDot = view.findViewById(R.id.setting_red_dot);
        // Adds padding to layout_view through StatusBarUtil, once, while the views are looked up.
        StatusBarUtil.Companion.setPaddingSmart(mContext, view.findViewById(R.id.layout_view));
        all_my_order = view.findViewById(R.id.all_my_order);
        ll_wait_pay = view.findViewById(R.id.ll_wait_pay);
        ll_daifahuo = view.findViewById(R.id.ll_daifahuo);
        ll_sending_goods = view.findViewById(R.id.ll_sending_goods);
        ll_daipingjia = view.findViewById(R.id.ll_daipingjia);
        ll_wait_back_pay = view.findViewById(R.id.ll_wait_back_pay);
        ll_store_manager = view.findViewById(R.id.ll_store_manager);

        ll_mine_jifen = view.findViewById(R.id.ll_mine_jifen);
        ll_youhuiquan = view.findViewById(R.id.ll_youhuiquan);
        ll_mine_store = view.findViewById(R.id.ll_mine_store);
        ll_mine_evaluate = view.findViewById(R.id.ll_mine_evaluate);
        ll_mine_wallet = view.findViewById(R.id.ll_mine_wallet);
        ll_kefu = view.findViewById(R.id.ll_kefu);
        ll_mine_address = view.findViewById(R.id.ll_mine_address);
        img_store_manager = view.findViewById(R.id.img_store_manager);
        tv_store_manager = view.findViewById(R.id.tv_store_manager);
        mTvWaitPayNum = view.findViewById(R.id.wait_pay_num);
        mTvWaitDeliver = view.findViewById(R.id.wait_deliver_num);
        mTvWaitDelivery = view.findViewById(R.id.wait_delivery_num);
        mTvWaitEvaluate = view.findViewById(R.id.wait_evaluate_num);
        mTvWaitRefund = view.findViewById(R.id.wait_refund_num);
        mUnionWaitPayLayout = view.findViewById(R.id.union_wait_pay_layout);
        mUnionPrePayLayout = view.findViewById(R.id.union_pre_pay_layout);
        mUnionWaitPayText = view.findViewById(R.id.union_wait_pay_text);
        mUnionPrePayText = view.findViewById(R.id.union_pre_pay_text);
    }

    /**
     * 根据订单类型取出对应数量
     *
     * @param list 订单list
     * @param status 订单状态
     * @return 此订单类型数量
     */
    private int getOrderNum(List<OrderStatistical> list, String status) {
        // A null list counts as 0 for every status, which showLoginStatus relies on.
        if (list == null) return 0;
        // Linear search in which the first entry with a matching status wins, so a later duplicate
        // is ignored; a status that is not found gives 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus().equals(status)) {
                return list.get(i).getNum();
            }
        }
        return 0;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UIEvent uiEvent) {
        // Both flags do the same thing: reload user info and remove the sticky event, which would
        // otherwise be delivered again at every later register in onStart.
        if (uiEvent.flag == 0x555) {
            initData();
            EventBus.getDefault().removeStickyEvent(uiEvent);
        } else if (uiEvent.flag == 0x666) {
            initData();
            EventBus.getDefault().removeStickyEvent(uiEvent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started; a sticky UIEvent posted in the
        // meantime is delivered when this runs again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Removes the dot that onLazyInitView registered, before the view is destroyed.
        EmMessageNotify.getInstance().removeView(mRedDot);
        super.onDestroyView();
    }
}
