package logical.thinking.junyucamera.module.camera.fragment

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.ViewHolder
import com.renneza.common.ext.log
import com.renneza.common.ext.toast

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.LiveType
import logical.thinking.junyucamera.push.MessageWrap
import logical.thinking.junyucamera.utils.CodeUtil
import logical.thinking.junyucamera.utils.load

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class USBCameraFragment {

    suspend fun Event(messageEvent: MessageWrap) =
        withContext(Dispatchers.Main) {
            val message = messageEvent.message
            // Messages not listed below are ignored.
            when (message) {
                "start" -> {
                    // Pushing needs both an open USB camera and a running preview; either failure
                    // shows a toast and returns without pushing.
                    if (!isUsbOpen) {
                        toast("请连接摄像头")
                        return@withContext
                    }
                    if (!RtpService.isPreview()) {
                        toast("设备连接异常,请重试")
                        return@withContext
                    }
                    RtpService.startPush("flv")
                }
                "close" -> {
                    // Shutdown order: stop the stream, then the server, then dismiss the QR dialog
                    // if it exists.
                    RtpService.stopStream()
                    server.stop()
                    codeDialog?.dismiss()
                }
                "hide" -> {
                    view!!.findViewById<LinearLayout>(R.id.toolbar).visibility =
                        View.GONE
                }
                "show" -> {
                    view!!.findViewById<LinearLayout>(R.id.toolbar).visibility =
                        View.VISIBLE
                }
                "16:9", "4:3", "1:1", "mute:false", "mute:true" -> {
                    // Aspect ratio and mute messages need no handling here
                }
                "4g:true" -> {
                    mFileObserver?.is4g(true)
                    // Turning 4G on also hands over the current record path; turning it off leaves
                    // the path untouched.
                    mFileObserver?.setRecordPath(RtpService.getRecordPath())
                }
                "4g:false" -> {
                    mFileObserver?.is4g(false)

                }
                "stopRecord" -> {
                    stopRecord()
                }
                "route:true" -> {
                    userSetting?.set_route(true)
                }
                "route:false" -> {
                    userSetting?.set_route(false)
                }
                "RtpService.recordPath" -> {
                    // A null or blank path is skipped, so the observer keeps the path it already
                    // had.
                    if (!RtpService.getRecordPath().isNullOrBlank()) {
                        mFileObserver?.setRecordPath(RtpService.getRecordPath())
                    }
                }
            }
        }

    suspend fun getLiveType() {
        val liveList = HttpService.LIVE.getLiveTypeList()
        // A null or empty list shows a toast and opens no dialog.
        if (liveList.data == null || liveList.data!!.size == 0) {
            toast("没有直播分类")
            return
        }
        // Without an attached context no dialog is shown.
        context?.let {
            // List positions count header rows, so the header count is subtracted before indexing
            // liveList.data.
            DialogPlus.newDialog(context).setGravity(Gravity.CENTER)
                .setAdapter(LiveTypeAdapter(it, liveList.data as ArrayList<LiveType>))
                .setOnItemClickListener { dialog, item, view, position ->
                    code = liveList.data!![position - item.headerViewsCount].vid
                    RtpService.startPush("rtmp")
                    dialog.dismiss()
                }
                .setPadding(8, 8, 8, 8)
                .setOnDismissListener { }
                .setContentHolder(ListHolder()).create().show()
        }
    }

    suspend fun initHttp() {
        withContext(Dispatchers.Main) {
            log("局域网地址:http://${getLocalIPAddress()}:${userSetting?.http_port}")
            val code =
                "http://${getLocalIPAddress()}:${userSetting?.http_port}"
            // The QR image is 500 by 500 pixels and encodes the same LAN URL that is logged above.
            val bitmap = CodeUtil.createQRCode(code, 500, 500)
            codeDialog = DialogPlus.newDialog(context)
                .setGravity(Gravity.CENTER)
                .setPadding(8, 8, 8, 8)
                .setOnDismissListener { }
                .setContentHolder(ViewHolder(R.layout.dialog_code))
                .create()
            (codeDialog?.findViewById(R.id.code_iv) as ImageView).load(bitmap)
            codeDialog?.show()
        }
        // Runs only after the QR dialog has been shown, and on the caller's dispatcher rather than
        // Main.
        server.start()
    }


}
