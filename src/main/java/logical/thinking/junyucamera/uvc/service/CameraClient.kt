/*
 * Constructing opens the device. startPreview sets the surface before starting, and release stops
 * the preview before destroying the camera; nothing here reopens it.
 */
package logical.thinking.junyucamera.uvc.service

import android.view.Surface
import com.serenegiant.usb.USBMonitor
import com.serenegiant.usb.UVCCamera

/** 一个打开的 USB 摄像头：按控制块打开，把预览送到 surface，release 关闭 */
class CameraClient(ctrlBlock: USBMonitor.UsbControlBlock) {
    private val camera = UVCCamera().apply { open(ctrlBlock) }

    fun startPreview(surface: Surface?) {
        camera.setPreviewDisplay(surface)
        camera.startPreview()
    }

    fun release() {
        camera.stopPreview()
        camera.destroy()
    }
}
