/*
 * Routes encoded H.264 video and AAC audio from the USBBase encoders to one of three sinks chosen
 * by the type field: an RTMP muxer, an FLV packer that feeds the shared FlvBuffer queue, or an
 * RTSP server object. A create method must set type before prepareAudioRtp and startStreamRtp,
 * because every override skips its sink calls while type is 0. stopStreamRtp stops the active sink
 * and resets type to 0, so the next stream needs another create call.
 */
package logical.thinking.junyucamera.push

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.util.Log

import com.github.faucamp.simplertmp.flv.FlvPacker

import com.pedro.rtplibrary.view.OpenGlView

import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

import io.netty.buffer.Unpooled

import net.ossrs.rtmp.ConnectCheckerRtmp
import net.ossrs.rtmp.SrsFlvMuxer

/**
 * Pushes the encoded audio and video over RTMP, RTSP or as FLV packets,
 * depending on the selected type.
 */
class DefaultUSB : USBBase {

    private val srsFlvMuxer: SrsFlvMuxer
    private val mFlvPacker: FlvPacker
    private var rtspClient: RtspServer? = null
    /**
     * 0 means no sink is selected; type holds this value after construction and again after
     * stopStreamRtp.
     */
    private var type = 0
    private val TYPE_RTMP = 1
    private val TYPE_RTSP = 2
    private val TYPE_FLV = 3


    /**
     * Both constructors build the muxer and the packer up front, so switching type between streams
     * reuses the same instances.
     */
    constructor(openGlView: OpenGlView?, connectChecker: ConnectCheckerRtmp?) : super(openGlView) {
        srsFlvMuxer = SrsFlvMuxer(connectChecker)
        mFlvPacker = FlvPacker()
    }

    fun createRtmp() {
        this.type = TYPE_RTMP
    }

    fun createRtsp() {
        this.type = TYPE_RTSP
    }

    fun createFlv() {
        this.type = TYPE_FLV
    }

    fun setProfileIop(profileIop: Byte) {
        srsFlvMuxer.setProfileIop(profileIop)
    }

    constructor(context: Context, connectChecker: ConnectCheckerRtmp?) : super(context) {
        srsFlvMuxer = SrsFlvMuxer(connectChecker)
        mFlvPacker = FlvPacker()
    }

    /**
     * Credentials reach only the RTMP muxer, so this must come after createRtmp to have any
     * effect.
     */
    override fun setAuthorization(user: String, password: String) {
        if (type == TYPE_RTMP) {
            srsFlvMuxer.setAuthorization(user, password)
        } else if (type == TYPE_RTSP) {

        }
    }

    override fun prepareAudioRtp(isStereo: Boolean, sampleRate: Int) {
        if (type == TYPE_RTMP) {
            srsFlvMuxer.setIsStereo(isStereo)
            srsFlvMuxer.setSampleRate(sampleRate)
        }
        if (type == TYPE_RTSP) {
            rtspClient?.setStereo(isStereo)
            rtspClient?.setSampleRate(sampleRate)
        }
    }

    override fun startStreamRtp(url: String) {
        if (type == TYPE_RTMP) {
            // The muxer is given the displayed orientation: with rotation 90 and a 1280x720
            // encoder it is told 720x1280.
            if (videoEncoder.rotation == 90 || videoEncoder.rotation == 270) {
                srsFlvMuxer.setVideoResolution(videoEncoder.height, videoEncoder.width)
            } else {
                srsFlvMuxer.setVideoResolution(videoEncoder.width, videoEncoder.height)
            }
            srsFlvMuxer.start(url)
        }
        if (type == TYPE_FLV) {
            mFlvPacker.initVideoParams(videoEncoder.width, videoEncoder.height, videoEncoder.fps)
            // Each packet is copied into a new Netty heap buffer; the lambda's second parameter,
            // named type, shadows the type field.
            mFlvPacker.setPacketListener { bs, type ->
                val buf = Unpooled.buffer(bs.size)
                buf.writeBytes(bs)
                // 队列满时（客户端取得慢或已断开）丢弃该包，不阻塞编码线程
                if (!FlvBuffer.data.offer(buf)) buf.release()
            }
            mFlvPacker.start()
        }
        if (type == TYPE_RTSP) {

        }
    }

    override fun stopStreamRtp() {
        if (type == TYPE_RTMP) {
            srsFlvMuxer.stop()
        }
        if (type == TYPE_FLV) {
            mFlvPacker.stop()
        }
        if (type == TYPE_RTSP) {
            rtspClient?.stopServer()
        }
        type = 0
    }

    override fun getAacDataRtp(aacBuffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (type == TYPE_RTMP) {
            srsFlvMuxer.sendAudio(aacBuffer, info)
        }
        if (type == TYPE_FLV) {
            mFlvPacker.onAudioData(aacBuffer, info)
        }
        if (type == TYPE_RTSP) {
            rtspClient?.sendAudio(aacBuffer, info)
        }
    }

    /**
     * For RTSP the parameter sets are duplicated, so the server reads them through its own
     * positions without moving the caller's buffers, and the server is started here, when the sets
     * arrive, rather than in startStreamRtp.
     */
    override fun onSpsPpsVpsRtp(sps: ByteBuffer, pps: ByteBuffer, vps: ByteBuffer?) {
        if (type == TYPE_RTMP) srsFlvMuxer.setSpsPPs(sps, pps)
        if (type == TYPE_FLV) {
        }
        if (type == TYPE_RTSP) {
            rtspClient?.setVideoInfo(sps.duplicate(), pps.duplicate(), vps?.duplicate())
            rtspClient?.startServer()
        }
    }

    override fun getH264DataRtp(h264Buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        Log.d("TAG", "getH264DataRtp: $type")
        if (type == TYPE_RTMP) srsFlvMuxer.sendVideo(h264Buffer, info)
        if (type == TYPE_FLV) mFlvPacker.onVideoData(h264Buffer, info)
        if (type == TYPE_RTSP) {
            rtspClient?.sendVideo(h264Buffer, info)
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 whatever the type is; failures are printed rather
     * than thrown, and the stream is closed in finally even when compression fails.
     */
    fun saveBitmap(bitmap: Bitmap, path: String) {
        Log.d("TAG", "saveBitmap: $path")
        var fOut: FileOutputStream? = null
        try {
            fOut = FileOutputStream(path)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fOut?.close()
            } catch (e: IOException) {
                e.printStackTrace();
            }
        }
    }

}
