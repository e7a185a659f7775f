// Plain stand-in for DKVideoPlayer's PlayerFactory: the type of the configured player engine factory.
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory<P extends AbstractPlayer> {
}
