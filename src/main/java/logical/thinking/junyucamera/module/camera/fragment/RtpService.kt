/*
 * A process-wide holder for one DefaultUSB. startPreview creates it, startPush and stopStream
 * drive it, stopPreview stops everything and drops it, and isPreview reports whether it exists.
 * filters is a shared index-to-filter map.
 */
package logical.thinking.junyucamera.module.camera.fragment

import android.util.SparseArray
import com.pedro.encoder.input.gl.render.filters.BaseFilterRender
import com.pedro.rtplibrary.view.OpenGlView
import logical.thinking.junyucamera.push.DefaultUSB
import logical.thinking.junyucamera.utils.getSetting

/**
 * 推流服务：摄像头打开后持有推流器 usb（预览中），按类型推 RTMP 或 FLV（局域网 HTTP-FLV），管理录像路径和滤镜
 */
object RtpService {
    var usb: DefaultUSB? = null
    private var recordPath: String? = null
    val filters = SparseArray<BaseFilterRender>()

    /** 摄像头已打开：建推流器，开始预览 */
    fun startPreview(openGlView: OpenGlView?) {
        // An existing pusher is kept, so a second call with another view does not switch views.
        if (usb == null) usb = DefaultUSB(openGlView, null)
    }

    /** 摄像头关闭：停推流、停录像，结束预览 */
    fun stopPreview() {
        stopStreamAndRecord()
        usb = null
    }

    fun isPreview(): Boolean = usb != null

    /** type "flv" 推给局域网 HTTP 服务（FlvBuffer），"rtmp" 推到设置中的 RTMP 地址（route/secret） */
    fun startPush(type: String) {
        // With no pusher, or while one is already streaming, the call does nothing.
        val usb = usb ?: return
        if (usb.isStreaming) return
        if (type == "flv") {
            usb.createFlv()
            usb.startStream("")
        } else {
            val setting = getSetting()
            usb.createRtmp()
            usb.startStream(if (setting.secret.isBlank()) setting.route else setting.route.trimEnd('/') + "/" + setting.secret)
        }
    }

    fun stopStream() {
        usb?.stopStream()
    }

    fun stopStreamAndRecord() {
        stopStream()
        stopRecord()
    }

    fun stopRecord() {
        recordPath = null
    }

    fun getRecordPath(): String? = recordPath

    fun addFilter(index: Int, filter: BaseFilterRender) {
        // An index that is already present is replaced.
        filters.put(index, filter)
    }
}
