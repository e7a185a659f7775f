/*
 * Drives a camera screen that previews a USB camera and streams it either over the local network
 * or by RTMP. initView builds the USB monitor, the record-file observer and the button handlers,
 * and the start/stop lifecycle callbacks register and unregister them in pairs. Opening goes
 * through tryOpen, which hands the device to a CameraClient and then starts RtpService's preview
 * on the same OpenGlView; stopCamera undoes this in reverse. Commands posted on EventBus as
 * MessageWrap strings arrive in onMessage and are dispatched by Event on the main thread.
 * isUsbOpen, server, codeDialog and userSetting are shared by all these paths.
 */
package logical.thinking.junyucamera.module.camera.fragment

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.lifecycle.lifecycleScope

import com.pedro.rtplibrary.view.OpenGlView
import com.serenegiant.usb.USBMonitor

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ListHolder
import com.orhanobut.dialogplus.ViewHolder
import com.renneza.common.ext.log
import com.renneza.common.ext.toast
import com.renneza.common.http.MyDispatchers

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseFragment
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.LiveType
import logical.thinking.junyucamera.http.entity.UserSetting
import logical.thinking.junyucamera.push.HttpServer
import logical.thinking.junyucamera.push.MessageWrap
import logical.thinking.junyucamera.utils.CodeUtil
import logical.thinking.junyucamera.utils.getSetting
import logical.thinking.junyucamera.utils.load
import logical.thinking.junyucamera.utils.usbDevice
import logical.thinking.junyucamera.uvc.service.CameraClient
import logical.thinking.junyucamera.uvc.service.UVCService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.net.NetworkInterface

/**
 * 摄像头页：USB 摄像头预览、局域网直播（二维码 + 内置 HTTP 服务）、RTMP 直播、亮度和设置入口
 */
class USBCameraFragment : BaseFragment(R.layout.fragment_usb_camera) {
    var isUsbOpen = false
    /**
     * One embedded server per fragment; the LAN button, initHttp and the "close" message all start
     * or stop this same instance.
     */
    val server = HttpServer()
    var codeDialog: DialogPlus? = null
    var mFileObserver: RecordFileObserver? = null
    var userSetting: UserSetting? = null
    /** 选中的直播分类 */
    var liveTypeId: String? = null
    var liveId: String? = null
    /**
     * Assigned only in initView, so the register and unregister calls in onStart and onStop rely
     * on initView having run first.
     */
    lateinit var usbMonitor: USBMonitor
    var mCameraClient: CameraClient? = null
    var previewPath: String? = null

    override fun initView() {
        userSetting = getSetting()
        usbMonitor = USBMonitor(requireContext(), DeviceConnectListener(this))
        // The observer watches the configured storage path and takes the restriction flag from the
        // saved settings at creation.
        mFileObserver = RecordFileObserver(userSetting!!.sd_path).apply { is4g(userSetting!!.is_restriction) }
        val view = requireView()
        view.findViewById<ImageView>(R.id.mSetting)!!.let { it.setOnClickListener(InitViewClickListener(it, this)) }
        view.findViewById<SeekBar>(R.id.sb_brightness)!!.apply {
            // The saved brightness is scaled by 300 to a seek bar position, e.g. 0.5 becomes 150.
            progress = (userSetting!!.brightness * 300).toInt()
            setOnSeekBarChangeListener(BrightnessSeekBarListener(this@USBCameraFragment))
        }
        // 局域网直播：弹出二维码并开启内置 HTTP 服务；服务已开着时只再显示二维码
        view.findViewById<View>(R.id.btn_lan_live)!!.setOnClickListener {
            // The dialog is only reshown while the server's worker group exists and is not
            // shutting down; a null group or a stopped server both fall through to a fresh
            // initHttp.
            if (server.workGrp?.isShuttingDown == false) codeDialog?.show()
            else lifecycleScope.launch(MyDispatchers.errorMainContext) { initHttp() }
        }
        // RTMP 直播：推流中则结束直播，否则选分类开播
        view.findViewById<View>(R.id.btn_live)!!.setOnClickListener {
            lifecycleScope.launch(MyDispatchers.errorMainContext) {
                // A null usb instance counts as not streaming, so the tap opens the category
                // picker.
                if (RtpService.usb?.isStreaming == true) finishLiveAndStop(this@USBCameraFragment) else getLiveType()
            }
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so messages are still delivered while the
        // fragment is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        usbMonitor.register()
        mFileObserver?.startWatching()
    }

    override fun onStop() {
        super.onStop()
        usbMonitor.unregister()
        mFileObserver?.stopWatching()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(messageEvent: MessageWrap) {
        // Event switches to the main dispatcher itself, so launching here without a dispatcher is
        // enough.
        lifecycleScope.launch { Event(messageEvent) }
    }

    fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Compares class names against every running service the system reports.
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }

    /** 摄像头已打开时只刷新状态，不重复打开 */
    fun updateCameraDialog(): Boolean {
        // Only ever hides the tip; it never makes it visible again.
        if (isUsbOpen) view?.findViewById<View>(R.id.tv_camera_tip)?.visibility = View.GONE
        return isUsbOpen
    }

    /** 打开已连接的摄像头：开服务、建摄像头客户端、开始预览 */
    fun tryOpen(flag: Boolean) {
        // Only the first device matching this fixed vendor and product id pair is used; any other
        // attached device is ignored.
        val device = usbMonitor.getDeviceList().firstOrNull { it.vendorId == 0x68F && it.productId == 0x3851 }
        if (device == null) {
            toast("请连接摄像头")
            return
        }
        usbDevice = device
        requireContext().startService(Intent(context, UVCService::class.java))
        val openGlView = requireView().findViewById<OpenGlView>(R.id.openGlView)!!
        // The opened device goes to the camera client, which draws into the OpenGlView's surface
        // before RtpService begins its own preview on that view.
        mCameraClient = CameraClient(usbMonitor.openDevice(device)).apply { startPreview(openGlView.holder.surface) }
        RtpService.startPreview(openGlView)
        // The open flag takes the caller's value, so passing false leaves updateCameraDialog
        // reporting the camera closed even after a successful open.
        isUsbOpen = flag
        requireView().findViewById<View>(R.id.tv_camera_tip)!!.visibility = View.GONE
    }

    fun stopCamera() {
        lifecycleScope.launch {
            // An active stream is finished before the preview is torn down.
            if (RtpService.usb?.isStreaming == true) liveDialogFinishAndStop(this@USBCameraFragment)
            RtpService.stopPreview()
            isUsbOpen = false
            view?.findViewById<View>(R.id.tv_camera_tip)?.visibility = View.VISIBLE
            // A failure while releasing the camera is only printed, so the shared device reference
            // is still cleared afterwards.
            try {
                stopCameraCoroutine()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            usbDevice = null
        }
    }

    fun stopRecord() {
        RtpService.stopRecord()
    }

    /** 本机局域网 IPv4 地址 */
    fun getLocalIPAddress(): String =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is java.net.Inet4Address }?.hostAddress ?: "127.0.0.1"

    /**
     * Unknown messages match no branch and are silently ignored.
     */
    suspend fun Event(messageEvent: MessageWrap) =
        withContext(Dispatchers.Main) {
            val message = messageEvent.message
            when (message) {
                "start" -> {
                    // Local pushing needs both the open flag and a live preview; each missing
                    // condition gets its own toast.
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
                    // Closing stops the stream, the embedded server and the QR dialog together,
                    // which makes the LAN button start the server again on its next tap.
                    RtpService.stopStream()
                    server.stop()
                    codeDialog?.dismiss()
                }
                "hide" -> {
                    view!!.findViewById<LinearLayout>(R.id.toolbar)!!.visibility =
                        View.GONE
                }
                "show" -> {
                    view!!.findViewById<LinearLayout>(R.id.toolbar)!!.visibility =
                        View.VISIBLE
                }
                "16:9", "4:3", "1:1", "mute:false", "mute:true" -> {
                    // Aspect ratio and mute messages need no handling here
                }
                "4g:true" -> {
                    mFileObserver?.is4g(true)
                    // Switching the observer on also hands it the current record path.
                    mFileObserver?.setRecordPath(RtpService.getRecordPath())
                }
                "4g:false" -> {
                    mFileObserver?.is4g(false)

                }
                "stopRecord" -> {
                    stopRecord()
                }
                "route:true" -> {
                    userSetting?.is_route = true
                }
                "route:false" -> {
                    userSetting?.is_route = false
                }
                "RtpService.recordPath" -> {
                    // A null or blank path leaves the observer's current path unchanged.
                    if (!RtpService.getRecordPath().isNullOrBlank()) {
                        mFileObserver?.setRecordPath(RtpService.getRecordPath())
                    }
                }
            }
        }

    suspend fun getLiveType() {
        val liveList = HttpService.LIVE.getLiveTypeList()
        // A null or empty category list shows a toast and no dialog is opened.
        if (liveList.data == null || liveList.data!!.size == 0) {
            toast("没有直播分类")
            return
        }
        context?.let {
            // The clicked item is the LiveType itself, so header rows need no position arithmetic.
            DialogPlus.newDialog(context).setGravity(Gravity.CENTER)
                .setAdapter(LiveTypeAdapter(it, liveList.data as ArrayList<LiveType>))
                .setOnItemClickListener { dialog, item, view, position ->
                    liveTypeId = (item as LiveType).typeId
                    dialog.dismiss()
                    // 在后台开启该分类的直播，记下 liveId（结束直播时用），再推流
                    lifecycleScope.launch(MyDispatchers.errorMainContext) {
                        // liveTypeId was set just before this launch, so the non-null assertion
                        // holds for the selected item.
                        val live = HttpService.LIVE.openLive(liveTypeId!!)
                        // Any code other than 200 shows the server's message and pushes nothing.
                        if (live.code != 200) {
                            toast(live.message)
                            return@launch
                        }
                        liveId = live.data?.liveId
                        RtpService.startPush("rtmp")
                    }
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
            // The URL is encoded as a 500 by 500 QR bitmap and placed into the dialog's code_iv
            // image.
            val bitmap = CodeUtil.createQRCode(code, 500, 500)
            codeDialog = DialogPlus.newDialog(context)
                .setGravity(Gravity.CENTER)
                .setPadding(8, 8, 8, 8)
                .setOnDismissListener { }
                .setContentHolder(ViewHolder(R.layout.dialog_code))
                .create()
            (codeDialog?.findViewById(R.id.code_iv)!! as ImageView).load(bitmap)
            codeDialog?.show()
        }
        // The server is started only after the dialog is shown, and this runs on the caller's
        // context rather than on the main thread.
        server.start()
    }


}
