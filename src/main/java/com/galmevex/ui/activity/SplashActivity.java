/*
 * Shows the launch screen. On first run it asks for agreement to the privacy policy before any SDK
 * is set up; on later runs it sets them up at once. After setup, start marks the first run as
 * done, shows a five-second countdown label and loads a launcher ad. The countdown's end, a tap on
 * the label or a tap on the ad then leads on. The countdownTimer field acts as the shared flag:
 * once it is null the splash has moved on, and the timer callbacks and the skip handler check it
 * before doing anything.
 */
package com.galmevex.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.SpanUtils;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.BannerInfo;
import com.galmevex.chat.DemoHelper;
import com.galmevex.chat.EmMessageNotify;
import com.galmevex.customctrls.dialog.CommonAlertWithoutTitleDialog;
import com.galmevex.enumerate.AdType;
import com.galmevex.enumerate.BannerLinkType;
import com.galmevex.global.AppConfig;
import com.galmevex.jpush.JPushUtil;
import com.galmevex.network.ApiCallback;
import com.galmevex.network.ApiClient;
import com.galmevex.rongim.msgitem.GoodsMessage;
import com.galmevex.rongim.msgitem.GoodsMessageProvider;
import com.galmevex.rongim.plugin.GoodsExtensionModule;
import com.galmevex.share.ShareInterface;
import com.galmevex.ui.activity.goods.GoodsDetailActivity;
import com.galmevex.ui.activity.mine.SettingActivity;
import com.galmevex.ui.activity.shop.ShopDetailActivity;
import com.galmevex.util.BaseUtils;
import com.galmevex.util.PrefereUtils;
import com.renneza.common.app.BaseApp;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.OkHttpClient;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to null when the label is tapped and on destroy, so late ticks and second taps do
     * nothing.
     */
    private CountDownTimer countDownTimer;
    ImageView mImageView;
    private TextView tv_down;
    private CommonAlertWithoutTitleDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mImageView = findViewById(R.id.iv_advertise_img);
        tv_down = findViewById(R.id.tv_down);
        // No stored value marks a first launch. start saves "1", so the dialog appears only until
        // the user agrees once.
        if(TextUtils.isEmpty(PrefereUtils.getInstance().getFirst())){
            showAgreementDialog();
        }else {
            init();
        }
    }

    //SDK初始化可以放在后面一点
    private void init() {
        initOkHttp();
        initZXing();
        initEMchat();
        initUmShare();
        initBugly();
        initBaiduMap();
        initJpush();
        initRongIm();
        BaseApp.INSTANCE.init(getApplication());
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .build());
        start();
    }

    private void start() {
        PrefereUtils.getInstance().saveFirst("1");
        // The dialog exists only on the first-run path, where confirming leads here and this
        // closes it.
        if (dialog != null) {
            dialog.dismiss();
        }
        tv_down.setVisibility(View.VISIBLE);
        countDownTimer = startTimer(tv_down);
        getLauncher();
        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is nulled before toNext, so a second tap cannot open HomeActivity
                // twice.
                if (countDownTimer == null) {
                    return;
                }
                countDownTimer.cancel();
                countDownTimer = null;
                toNext();
            }
        });
    }

    private void getLauncher() {
        // Asks for the ads at the launcher position for the current city; the label countdown runs
        // meanwhile and does not wait for this reply.
        ApiClient.getHomeApi().getAdList(ApiClient.toMap(new String[][]{{"city", com.galmevex.global.BaseApp.getCityId() }, {"position_id", AdType.LAUNCHER.getType()+""}}), new ApiCallback<List<BannerInfo>>() {
            @Override
            public void onApiSuccess(List<BannerInfo> data) {
                // Only the first banner is used. A null or empty list shows the built-in launch
                // image, which has no click action.
                if(data!=null&&data.size()>=1){
                    BaseUtils.glideAdImage(AppConfig.getImageUrl(data.get(0).getPic()), mImageView);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String link_type = data.get(0).getLink_type();
                            String link = data.get(0).getLink();
                            // The link type picks the target. For goods and shop, link is parsed
                            // as an integer id; other types do nothing on tap.
                            if (BannerLinkType.GOODS.getValue().equals(link_type)){
                                // pauseThis runs the timer's onFinish at once, which opens
                                // HomeActivity and finishes the splash before the detail page is
                                // started.
                                pauseThis();
                                GoodsDetailActivity.start(SplashActivity.this,Integer.parseInt(link));
                            }else if (BannerLinkType.SHOP.getValue().equals(link_type)){
                                pauseThis();
                                ShopDetailActivity.start(SplashActivity.this,Integer.parseInt(link));
                            }else if (BannerLinkType.OTHER.getValue().equals(link_type)){
                                pauseThis();
                                WebPageActivity.start(SplashActivity.this,link,data.get(0).getName());
                            }
                        }
                    });
                }else {
                    mImageView.setImageResource(R.mipmap.qidong);
                }
            }
        });
    }

    /**
     * Calls onFinish directly instead of waiting for the countdown; with no timer left it does
     * nothing.
     */
    private void pauseThis(){
        if (countDownTimer!=null){
            countDownTimer.onFinish();
        }
    }

    private void toNext() {
        HomeActivity.start(this);
        finish();
    }

    /**
     * Runs five seconds with ticks every 990 ms. The label shows (millisUntilFinished + 15) /
     * 1000, so 5000 shows 5s, and a tick landing slightly early at 3990 shows 4005 / 1000 = 4s
     * rather than 3s.
     */
    public CountDownTimer startTimer(TextView tv) {
        // A weak reference keeps the timer from holding the label alive; if the label is gone, the
        // callbacks cancel the timer instead of touching it.
        WeakReference<TextView> tvCountDown = new WeakReference<>(tv);
        return new CountDownTimer(5000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownTimer == null) {
                    return;
                }
                if (tvCountDown.get() == null) {
                    cancel();
                    return;
                }
                tvCountDown.get().setText((millisUntilFinished + 15) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (countDownTimer == null) {
                    return;
                }
                if (tvCountDown.get() == null) {
                    cancel();
                    return;
                }
                // Cancelling before toNext stops any further tick after the move on.
                cancel();

                toNext();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling here makes any callback still queued return early instead of
        // starting HomeActivity from a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /**
     * Builds the first-run agreement dialog. Cancel closes the splash without setting up anything.
     * Confirm runs init, which saves the first-run flag and closes the dialog. Tapping the text
     * opens the policy page.
     */
    private void showAgreementDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new CommonAlertWithoutTitleDialog(this, R.style.Dialog);
        View layout = inflater.inflate(R.layout.dialog_agreement, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView content = layout.findViewById(R.id.content);
        TextView cancelBtn = layout.findViewById(R.id.cancel_btn);
        TextView confirmBtn = layout.findViewById(R.id.confirm_btn);
        cancelBtn.setOnClickListener(v -> finish());
        confirmBtn.setOnClickListener(v -> init());
        content.setOnClickListener(v -> WebPageActivity.start(this,"http://agreement.example/xieyi.html"));
        // The text is built with the policy name coloured red_1 between the two plain parts.
        SpanUtils.with(content)
                .append("\t\t亲爱的用户：\n\n\t\t感谢您的使用！我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，请您充分阅读并理解")
                .append("《应用隐私政策》").setForegroundColor(ContextCompat.getColor(this,R.color.red_1))
                .append("，同意并全部接受全部条款后开始使用我们的产品和服务。").create();
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Sets up RongIM chat. The default extension module is swapped for GoodsExtensionModule only
     * when a default module is present, and the goods message type is registered along with its
     * provider. User details come from the EaseUI profile store.
     */
    private void initRongIm() {
        RongIM.init(getApplication());
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if(modules != null){
            for(IExtensionModule module: modules){
                if(module instanceof DefaultExtensionModule){
                    defaultModule = module;
                    break;
                }
            }
            if(defaultModule != null){
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new GoodsExtensionModule());
            }
        }
        RongIM.registerMessageType(GoodsMessage.class);
        RongIM.registerMessageTemplate(new GoodsMessageProvider());
        EmMessageNotify.getInstance().addMessageListener();
        // Converts an EaseUI user into a RongIM UserInfo with the full avatar url. It returns null
        // when the user is unknown or the lookup throws.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                try {
                    EaseUser user= EaseUI.getInstance().getUserProfileProvider().getUser(s);
                    if(user!=null){
                        return new UserInfo(user.getUsername(),user.getNick(),Uri.parse(AppConfig.getImageUrl(user.getAvatar())));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                return null;
            }
        },true);
    }

    private void initJpush() {
        JPushUtil.initJPush(getApplicationContext());
    }

    private void initBaiduMap() {
        SDKInitializer.initialize(getApplicationContext());
    }

    /**
     * Upgrade dialogs are allowed only on SettingActivity and HomeActivity, using the app's own
     * layout; the last argument turns Bugly debug mode off.
     */
    private void initBugly() {
        Beta.canShowUpgradeActs.add(SettingActivity.class);
        Beta.canShowUpgradeActs.add(HomeActivity.class);
        Beta.upgradeDialogLayoutId = R.layout.auto_update_dialog;
        Bugly.init(getApplicationContext(), getString(R.string.buglay_appid), false);
    }

    private void initUmShare() {
        ShareInterface.init(getApplicationContext());
    }

    private void initEMchat() {
        // 初始化环信
        Log.e("gy", "执行了吧11");
        DemoHelper.getInstance().init(getApplicationContext());
    }

    private void initZXing() {
        ZXingLibrary.initDisplayOpinion(getApplicationContext());
    }

    /**
     * Builds a client that logs requests under the "okhttp" tag and installs it as the shared
     * OkHttpUtils client.
     */
    private void initOkHttp() {
        //初始化OKHttp
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("okhttp", true))
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }
}
