package logical.thinking.junyucamera.module.camera.fragment

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.uvc.service.UVCService
import logical.thinking.junyucamera.utils.usbDevice

/**
 * 停止摄像头协程方法
 * 向服务器上报 USB 设备已拔出，释放摄像头客户端资源，停止 UVC 服务
 * 上报在 IO 线程中执行，资源释放在主线程中执行
 */
suspend fun USBCameraFragment.stopCameraCoroutine() {
    // 在 IO 线程中上报设备拔出（设备 ID 为空时传 null）
    withContext(Dispatchers.IO) {
        // The pull-out is reported even when no camera client exists; a missing device sends null.
        // A failed report still lets the camera be released below.
        try {
            HttpService.DEVICE.pullOut(usbDevice?.deviceId?.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    // 在主线程中释放摄像头资源并停止UVC服务
    withContext(Dispatchers.Main) {
        // The null check and clearing the field make a repeated stop skip release and the service
        // stop.
        if (mCameraClient != null) {
            // 释放摄像头客户端资源
            mCameraClient?.release()
            mCameraClient = null
            // 停止UVC服务
            context?.stopService(Intent(context, UVCService::class.java))
        }
    }
}
