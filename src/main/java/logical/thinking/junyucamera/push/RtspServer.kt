/*
 * Stores the stereo setting and sample rate, stereo and 32000 Hz by default, plus a running flag
 * that only startServer and stopServer change. setVideoInfo and the two send methods leave all
 * state as it is.
 */
package logical.thinking.junyucamera.push

import android.media.MediaCodec
import java.nio.ByteBuffer

/**
 * RTSP 推流服务（DefaultUSB 的 RTSP 类型用）。设备上的 RTSP 服务端不在本工程中：这里只保留调用的成员，不收发数据
 */
class RtspServer {
    private var stereo = true
    private var rate = 32000
    var running = false
        private set

    fun setStereo(stereo: Boolean) { this.stereo = stereo }
    fun setSampleRate(rate: Int) { this.rate = rate }
    fun setVideoInfo(sps: ByteBuffer, pps: ByteBuffer, vps: ByteBuffer?) {}
    fun startServer() { running = true }
    fun stopServer() { running = false }
    fun sendAudio(aacBuffer: ByteBuffer, info: MediaCodec.BufferInfo) {}
    fun sendVideo(h264Buffer: ByteBuffer, info: MediaCodec.BufferInfo) {}
}
