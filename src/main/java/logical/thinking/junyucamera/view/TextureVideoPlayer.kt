/*
 * A player starts once both a url and a surface exist: setUrl opens at once if the texture is
 * ready, and otherwise onSurfaceTextureAvailable does. open releases any earlier player first, so
 * one MediaPlayer lives at a time, and losing the surface releases it.
 */
package logical.thinking.junyucamera.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/** 在 TextureView 上循环播放一个视频文件；画面可用后自动开始 */
class TextureVideoPlayer(context: Context, attrs: AttributeSet?) : TextureView(context, attrs),
    TextureView.SurfaceTextureListener {
    private var url: String? = null
    private var player: MediaPlayer? = null

    val isPlaying: Boolean get() = player?.isPlaying == true

    init {
        surfaceTextureListener = this
    }

    fun setUrl(url: String) {
        this.url = url
        surfaceTexture?.let { open(it) }
    }

    private fun open(texture: SurfaceTexture) {
        stop()
        player = MediaPlayer().apply {
            setDataSource(url)
            setSurface(Surface(texture))
            isLooping = true
            // prepareAsync returns at once, and playback starts in this listener.
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    /**
     * play and pause do nothing before a player exists.
     */
    fun play() { player?.start() }

    fun pause() { player?.pause() }

    fun stop() {
        player?.release()
        player = null
    }

    /** 跳到第 second 秒 */
    fun seekTo(second: Int) { player?.seekTo(second * 1000) }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        if (url != null) open(texture)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        stop()
        // Returning true lets the view release the texture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
