// Plain stand-in for PLDroidPlayer's PLVideoTextureView: a FrameLayout that holds its video path and settings and
// its playing state. Nothing is decoded or drawn, so the cover view stays shown and the buffering indicator is
// hidden.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private String videoPath;
    private boolean looping;
    private int displayOrientation;
    private boolean playing;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBufferingIndicator(View indicator) {
        if (indicator != null) indicator.setVisibility(View.GONE);
    }

    public void setCoverView(View cover) {
    }

    public void setMediaController(IMediaController controller) {
        if (controller == null) return;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void start() {
        playing = videoPath != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        playing = false;
        videoPath = null;
    }
}
