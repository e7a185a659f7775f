/*
 * Plays one video full screen in a loop, showing its thumbnail as a cover while loading, and can
 * offer a delete button. Callers open it through start, which passes thumbnail, video url and edit
 * flag as extras and requests ParamKey.REQUEST_EDIT_GOODS_VIDEO. Delete returns RESULT_OK so the
 * caller can remove the video; back returns no result. Playback follows the lifecycle: started in
 * onResume, paused in onPause and stopped in onDestroy.
 */
package com.galmevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.galmevex.R;
import com.galmevex.customctrls.video.MediaController;
import com.galmevex.global.ParamKey;
import com.galmevex.util.BaseUtils;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoPlayer3Activity extends AppCompatActivity implements View.OnClickListener {
    private PLVideoTextureView mVideoView;
    private ImageView backImg;
    private ImageView deleteImg;
    private ImageView mCoverView;

    private String thumb_url;//缩略图
    private String video_url;//视频地址
    private boolean is_edit;//是否显示删除按钮

    public static void start(Activity activity, String thumb_url, String video_url, boolean is_edit) {
        Intent intent = new Intent(activity, VideoPlayer3Activity.class);
        intent.putExtra("thumb_url", thumb_url);
        intent.putExtra("video_url", video_url);
        intent.putExtra("is_edit", is_edit);
        activity.startActivityForResult(intent, ParamKey.REQUEST_EDIT_GOODS_VIDEO);
    }

    /**
     * View-only launch: the delete button stays hidden.
     */
    public static void start(Activity activity, String thumb_url, String video_url) {
        start(activity, thumb_url, video_url, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player3);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.black));
        thumb_url = getIntent().getStringExtra("thumb_url");
        video_url = getIntent().getStringExtra("video_url");
        is_edit = getIntent().getBooleanExtra("is_edit", false);
        backImg = findViewById(R.id.back_img);
        deleteImg = findViewById(R.id.delete_photo);
        backImg.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        // A missing extra defaults to false, so delete shows only when the caller asked for edit
        // mode.
        deleteImg.setVisibility(is_edit ? View.VISIBLE : View.GONE);
        initVideo();
    }

    private void initVideo() {
        mVideoView = findViewById(R.id.VideoView);
        View loadingView = findViewById(R.id.LoadingView);
        loadingView.setVisibility(View.VISIBLE);
        // The loading view is shown up front and handed to the player as its buffering indicator.
        mVideoView.setBufferingIndicator(loadingView);

        mCoverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(mCoverView);
        //显示缩略图

        BaseUtils.glideAdImage(thumb_url, mCoverView);

        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);

        // Landscape uses rotation 0 and portrait uses 270; any other orientation value leaves the
        // player's default.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.setDisplayOrientation(0);
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            mVideoView.setDisplayOrientation(270);
        }

        mVideoView.setVideoPath(video_url);
        mVideoView.setLooping(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.delete_photo:
                // RESULT_OK is the only signal of a delete; the container is hidden first, so the
                // closing screen no longer shows the video.
                findViewById(R.id.container).setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is where playback first starts as well as where
        // it resumes after a pause.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

}
