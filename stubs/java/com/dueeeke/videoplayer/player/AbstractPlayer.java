// Plain stand-in for DKVideoPlayer's AbstractPlayer: the player engine type; no engine decodes anything here.
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer {
}
