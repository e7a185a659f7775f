/*
 * Handles USB camera events from USBMonitor on behalf of a USBCameraFragment. When a device
 * attaches, the handler skips it if a preview is active and UVCService is running. Otherwise it
 * accepts only one vendor/product ID pair, registers that device with the server in the
 * background, and opens the camera unless updateCameraDialog returns true. Detaching stops the
 * camera, and the other callbacks only log.
 */
package logical.thinking.junyucamera.module.camera.fragment

import android.hardware.usb.UsbDevice
import androidx.lifecycle.lifecycleScope
import com.serenegiant.usb.USBMonitor
import com.renneza.common.ext.log
import com.renneza.common.ext.toast
import kotlinx.coroutines.launch
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.uvc.service.UVCService

class DeviceConnectListener(private val fragment: USBCameraFragment) : USBMonitor.OnDeviceConnectListener {
    override fun onAttach(device: UsbDevice) {
        if(RtpService.isPreview() && fragment.isMyServiceRunning(UVCService::class.java)){
            log("正在运行，无需再次投屏")
            return
        }
        // The IDs are written as uppercase hex with no leading zeros, so 255 becomes "FF", and the
        // check below compares the unpadded text.
        val vid = device.vendorId.toString(16).uppercase()
        val pid = device.productId.toString(16).uppercase()
        log("onAttach:$vid,$pid")
        if (vid == "68F" && pid == "3851") {
            fragment.apply {
                // The registration runs in the fragment's lifecycleScope and any exception is
                // discarded, so a failed request never blocks opening the camera, and tryOpen may
                // run first.
                lifecycleScope.launch {
                    try {
                        HttpService.DEVICE.addDevice(device.deviceId.toString(),userSetting?.address, "VID_${vid}&PID_${pid}","2.0")
                    }catch (e: Exception){}
                }
                log("${usbMonitor.getDeviceInfo(device)}")
                if(!updateCameraDialog()){
                    tryOpen(true)
                }
            }
        } else {
            toast("设备不兼容")
        }
    }

    override fun onConnect(device: UsbDevice, ctrlBlock: USBMonitor.UsbControlBlock, createNew: Boolean) {
        log("onConnect")
    }

    override fun onDisconnect(device: UsbDevice, ctrlBlock: USBMonitor.UsbControlBlock) {
        log("onDisconnect")
    }

    override fun onDettach(device: UsbDevice) {
        fragment.stopCamera()
    }

    override fun onCancel(device: UsbDevice) {
        log("onCancel")
    }


}
