/*
 * Shows a fixed version string and the current USB device's name and IDs, after logging the device
 * as JSON.
 */
package logical.thinking.junyucamera.module.camera.activity

import android.annotation.SuppressLint
import android.widget.TextView
import com.google.gson.Gson
import com.renneza.common.ext.log
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.utils.usbDevice

class DeviceInfoActivity : BaseActivity(R.layout.activity_device_info) {

    @SuppressLint("NewApi")
    override fun initView() {
        super.initView()
        log(Gson().toJson(usbDevice))
        findViewById<TextView>(R.id.tv_version)!!.text = "2.0"
        findViewById<TextView>(R.id.tv_usb_name)!!.text = usbDevice?.productName.orEmpty()
        // IDs are printed in lowercase hex without padding, so vendorId 1234 gives VID_4d2; with
        // no device, both parts are empty and the text reads VID_&PID_.
        findViewById<TextView>(R.id.tv_usb_id)!!.text = "VID_" + (usbDevice?.vendorId?.toString(16)
            .orEmpty()) + "&PID_" + (usbDevice?.productId?.toString(16).orEmpty())
    }
}
