/*
 * Subclasses supply the transport through the protected *Rtp methods, and startStream and
 * stopStream keep isStreaming in step and decide when those methods run. prepareVideo returns the
 * encoder's own result.
 */
package logical.thinking.junyucamera.push

import android.content.Context
import android.media.MediaCodec
import com.pedro.encoder.video.VideoEncoder
import com.pedro.rtplibrary.view.OpenGlView
import java.nio.ByteBuffer

/**
 * USB 摄像头推流基类：持有预览视图和视频编码器，开始/停止推流并把编码数据交给子类的 *Rtp 方法
 */
abstract class USBBase {
    protected val videoEncoder = VideoEncoder()
    var openGlView: OpenGlView? = null
        private set
    var isStreaming = false
        private set

    constructor(openGlView: OpenGlView?) {
        this.openGlView = openGlView
    }

    /**
     * This constructor leaves openGlView null.
     */
    constructor(context: Context)

    fun prepareVideo(width: Int, height: Int, fps: Int, bitrate: Int, rotation: Int): Boolean =
        videoEncoder.prepareVideoEncoder(width, height, fps, bitrate, rotation)

    fun startStream(url: String) {
        // Set before startStreamRtp, so the subclass already sees streaming as true.
        isStreaming = true
        startStreamRtp(url)
    }

    fun stopStream() {
        // When not streaming, stopStreamRtp is skipped, so a repeated stop is harmless.
        if (isStreaming) stopStreamRtp()
        isStreaming = false
    }

    abstract fun setAuthorization(user: String, password: String)
    protected abstract fun prepareAudioRtp(isStereo: Boolean, sampleRate: Int)
    protected abstract fun startStreamRtp(url: String)
    protected abstract fun stopStreamRtp()
    protected abstract fun getAacDataRtp(aacBuffer: ByteBuffer, info: MediaCodec.BufferInfo)
    protected abstract fun onSpsPpsVpsRtp(sps: ByteBuffer, pps: ByteBuffer, vps: ByteBuffer?)
    protected abstract fun getH264DataRtp(h264Buffer: ByteBuffer, info: MediaCodec.BufferInfo)
}
