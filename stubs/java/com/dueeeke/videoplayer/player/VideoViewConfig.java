// Plain stand-in for DKVideoPlayer's VideoViewConfig: the global player settings (only the engine factory).
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {
    private final PlayerFactory<?> playerFactory;

    private VideoViewConfig(Builder builder) {
        // Only stored here; unlike the library, no player engine is built from it.
        this.playerFactory = builder.playerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private PlayerFactory<?> playerFactory;

        public Builder setPlayerFactory(PlayerFactory<?> factory) {
            this.playerFactory = factory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
