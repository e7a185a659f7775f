package com.galmevex.customctrls.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmevex.R;
import com.pili.pldroid.player.IMediaController;

/**
 * The player's controls: one button at the bottom of the video that pauses and resumes playback.
 */
public class MediaController extends FrameLayout implements IMediaController {

    private final TextView playButton;
    private MediaPlayerControl player;

    public MediaController(Context context) {
        super(context);
        playButton = new TextView(context);
        playButton.setId(R.id.media_play);
        playButton.setTextColor(0xFFFFFFFF);
        playButton.setPadding(32, 16, 32, 16);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        playButton.setOnClickListener(v -> {
            if (player.isPlaying()) player.pause();
            else player.start();
            show();
        });
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        post(this::show);
    }

    @Override
    public void setAnchorView(View anchor) {
        if (anchor instanceof ViewGroup && getParent() == null) {
            ((ViewGroup) anchor).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows the action the button takes now; posted at first, as playback starts after the controller is set. */
    public void show() {
        playButton.setText(player != null && player.isPlaying() ? "暂停" : "播放");
    }
}
