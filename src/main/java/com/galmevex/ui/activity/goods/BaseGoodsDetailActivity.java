/*
 * The shared base of the goods detail screens: it holds their view fields, routes share and tab
 * clicks, builds the gallery pages, loads HTML detail, shows collect state and dims the window.
 * onCreate sets the status bar and initData opens the detail tab. Subclasses fill the views and
 * then call showGoodsGallery, showWebViewData, showCollectState and showContent. Of these fields
 * only mCollectionBtn is bound by the binder; the rest must be assigned before initData, because
 * showTab uses them.
 */
package com.galmevex.ui.activity.goods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videoplayer.player.VideoView;
import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.customctrls.flowlayout.FlowLayout;
import com.galmevex.global.AppConfig;
import com.galmevex.ui.activity.HomeActivity;
import com.galmevex.ui.activity.topic.MyUtils;
import com.galmevex.util.BaseUtils;
import com.galmevex.util.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods and group-buy detail screens: the gallery (video first when there is one), the 详情/参数 tabs, the
 * HTML detail, the collect button, sharing, dimming behind the spec popup, and the headers drawn under a
 * transparent status bar. The content stays hidden until showContent().
 */
public abstract class BaseGoodsDetailActivity extends BaseActivity implements UMShareListener {

    /**
     * Bound by the view binder from collection_btn; showCollectState writes to it.
     */
    @Bind(R.id.collection_btn)
    TextView mCollectionBtn;
    /**
     * Goes into the share URL; it must be set before the share button is tapped.
     */
    int mGoodsId;
    ConvenientBanner mConvenientBanner;
    RadioButton mShareBtn;
    RelativeLayout mLeftContainer;
    View mLeftDivider;
    TextView mLeftText;
    RelativeLayout mRightContainer;
    TextView mRightText;
    View mRightDivider;
    LinearLayout mLlGoodsParamsDetail;
    TextView mTvGoodsParams;
    RelativeLayout mGoodsMarkLayout;
    LinearLayout mGoodsEvaFlowContainer;
    TextView mTvGoodsEvaNum;
    FlowLayout mGoodsEvaFlow;
    LinearLayout mGoodsEvaItemContainer;
    TextView mTvAllEvaBtn;
    TextView mTvNoEvaTip;
    /**
     * The detail tab toggles this view; showWebViewData loads into whichever WebView it is passed.
     */
    WebView mWebview;
    /**
     * Null until the gallery draws the video page, and released in onDestroy.
     */
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window exists once super.onCreate has returned, so the status bar flags can be set
        // here.
        setStatusBar();
    }

    @Override
    protected void initData() {
        // The screen always opens on the detail tab.
        showTab(true);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three are ignored here.
        switch (v.getId()) {
            case R.id.share_btn:
                // Example: goods id 42 gives ENDPOINT + "goods/42"; no slash is added, so
                // ENDPOINT's trailing slash separates the parts.
                UMWeb web = new UMWeb(AppConfig.ENDPOINT + "goods/" + mGoodsId);
                // Passing this as the callback makes the result land in onStart, onResult, onError
                // or onCancel below.
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this).share();
                break;
            case R.id.left_container:
                showTab(true);
                break;
            case R.id.right_container:
                showTab(false);
                break;
        }
    }

    /** The 详情 tab (the HTML detail) or the 参数 tab (the goods parameters). */
    private void showTab(boolean detail) {
        // The selected tab gets red text and a visible divider; the other gets black text.
        int red = ContextCompat.getColor(this, R.color.red_1);
        int black = ContextCompat.getColor(this, R.color.black_2);
        mLeftText.setTextColor(detail ? red : black);
        mRightText.setTextColor(detail ? black : red);
        // INVISIBLE keeps the divider's space, so the tab row does not shift when switching.
        mLeftDivider.setVisibility(detail ? View.VISIBLE : View.INVISIBLE);
        mRightDivider.setVisibility(detail ? View.INVISIBLE : View.VISIBLE);
        // GONE removes the hidden panel from layout, so only one of the two panels takes space.
        mWebview.setVisibility(detail ? View.VISIBLE : View.GONE);
        mLlGoodsParamsDetail.setVisibility(detail ? View.GONE : View.VISIBLE);
    }

    void setSmartPadding(View view) {
        StatusBarUtil.Companion.setPaddingSmart(this, view);
    }

    /** The gallery pages: the video (its thumbnail until played) first when there is one, then the images. */
    void showGoodsGallery(String videoUrl, String videoThumbnail, List<String> images) {
        // A null or empty URL means there is no video page.
        final boolean hasVideo = !TextUtils.isEmpty(videoUrl);
        final List<String> pages = new ArrayList<>();
        // Example: a video and 3 images give pages [video, image 0, image 1, image 2], so image i
        // sits at position i + 1.
        if (hasVideo) {
            pages.add(videoUrl);
        }
        pages.addAll(images);
        // The factory returns a new holder each call, and each holder keeps its own page
        // container.
        mConvenientBanner.setPages(() -> new Holder<String>() {
            FrameLayout page;

            @Override
            public View createView(Context context) {
                // Kept in the holder so UpdateUI adds the page content into it.
                return page = new FrameLayout(context);
            }

            @Override
            public void UpdateUI(Context context, int position, String url) {
                // Only position 0 of a gallery with a video shows the player; every other position
                // is an image.
                if (hasVideo && position == 0) {
                    mVideoView = new VideoView(context);
                    // The video URL goes through AppConfig.getImageUrl before playback.
                    mVideoView.setUrl(AppConfig.getImageUrl(url));
                    StandardVideoController controller = new StandardVideoController(context);
                    // The prepare view holds the thumbnail until playback starts.
                    PrepareView prepareView = new PrepareView(context);
                    controller.addControlComponent(prepareView);
                    BaseUtils.glide(videoThumbnail, prepareView.findViewById(R.id.thumb));
                    mVideoView.setVideoController(controller);
                    // mVideoView points at the last player created here, which the click handler
                    // and onDestroy use.
                    page.addView(mVideoView);
                } else {
                    ImageView image = new ImageView(context);
                    // CENTER_CROP fills the page and trims whatever overflows.
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    BaseUtils.glide(url, image);
                    page.addView(image);
                }
            }
        }, pages);
        // With a video, positions shift by one. Example: tapping position 2 opens the viewer at
        // image 1; without a video, position 2 opens image 2.
        mConvenientBanner.setOnItemClickListener(position -> {
            if (hasVideo && position == 0) {
                // Starts the player built when page 0 was drawn.
                mVideoView.start();
            } else {
                MyUtils.imageBrower(this, hasVideo ? position - 1 : position, images);
            }
        });
    }

    /**
     * Example: ["A", "B"] gives "A、B"; null gives an empty string.
     */
    String getGoodsCarStyle(List<String> carStyles) {
        return carStyles == null ? "" : TextUtils.join("、", carStyles);
    }

    void showWebViewData(WebView webView, String html) {
        // The viewport and img CSS scale wide images down to the screen width and keep their
        // aspect ratio.
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>img{max-width:100%;"
                + "height:auto}</style></head><body>" + html + "</body></html>";
        // ENDPOINT as base URL makes relative links and image paths in the HTML resolve against
        // the server.
        webView.loadDataWithBaseURL(AppConfig.ENDPOINT, page, "text/html", "utf-8", null);
    }

    void showCollectState(boolean collected) {
        // The selected state and the text, 已收藏 (collected) or 收藏 (collect), always change
        // together.
        mCollectionBtn.setSelected(collected);
        mCollectionBtn.setText(collected ? "已收藏" : "收藏");
    }

    void showContent() {
        // The content stays hidden until the subclass calls this, usually once its data has
        // arrived.
        findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
    }

    void lightoff() {
        // 0.7 dims the whole window; lighton sets it back to 1.
        setWindowAlpha(0.7f);
    }

    void lighton() {
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // getAttributes returns the window's parameters, and only setAttributes applies the
        // change.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /** Draws the screen under a transparent status bar (the headers add its height as padding). */
    void setStatusBar() {
        // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the insets
        // from changing when system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor needs API level 21 or higher.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Closes the screen; when it was the first of its task (opened from outside), the home screen opens. */
    void onTaskActivityFinish() {
        // isTaskRoot is true when nothing in this task sits below this screen, so closing it would
        // leave no screen; home opens first.
        if (isTaskRoot()) {
            HomeActivity.start(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Release runs before super.onDestroy so the player stops and frees its resources while
        // the activity still exists.
        if (mVideoView != null) {
            mVideoView.release();
        }
        super.onDestroy();
    }

    /** After the page has loaded, a tap on any of its images opens the image viewer through "imagelistner". */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each page load, so handlers are set on the images present then; images
            // added later get none. window.imagelistner must be registered on the WebView with an
            // openImage method, or the taps do nothing.
            view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                    + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistner.openImage(this.src);}}})()");
        }
    }

    /**
     * Start of a share needs no feedback.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Each outcome shows a toast: success, failure or cancel.
        showToastSuccess("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        showToastError("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        showToastError("分享取消");
    }
}
