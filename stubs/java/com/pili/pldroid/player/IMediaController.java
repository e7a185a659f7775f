// Plain stand-in for PLDroidPlayer's IMediaController: what a player view hands to its media controller.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {
    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View anchor);

    interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();
    }
}
