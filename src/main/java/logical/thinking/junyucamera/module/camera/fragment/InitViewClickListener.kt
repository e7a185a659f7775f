/*
 * Handles clicks on the settings control of USBCameraFragment and accepts at most one click per
 * second per view. When no preview is running, it opens SettingActivity directly. During a preview
 * it shows a popup menu anchored at mSetting that leads to settings, device info or stopping the
 * camera.
 */
package logical.thinking.junyucamera.module.camera.fragment

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import com.renneza.common.ext.clickHandler
import com.renneza.common.ext.limitSet
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.module.camera.activity.DeviceInfoActivity
import logical.thinking.junyucamera.module.camera.activity.SettingActivity

class InitViewClickListener(private val thisClick : View, private val fragment: USBCameraFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // ignore repeated clicks on the same view for one second
        val key = System.identityHashCode(thisClick)
        if (limitSet.contains(key)) return
        limitSet.add(key)
        clickHandler.postDelayed({ limitSet.remove(key) }, 1000)
        if (!RtpService.isPreview()){
            fragment.startActivity(SettingActivity::class.java)
        }else{
            // fragment.view!! throws if the fragment has no view at that moment.
            val menu = PopupMenu(fragment.context, fragment.view!!.findViewById<ImageView>(R.id.mSetting)!!)
            fragment.activity?.menuInflater?.inflate(R.menu.menu_camera,menu.menu)
            menu.setOnMenuItemClickListener {
                when(it.itemId){
                    R.id.usb_setting -> {
                        fragment.startActivity(SettingActivity::class.java)
                    }
                    R.id.usb_info -> {
                        fragment.startActivity(DeviceInfoActivity::class.java)
                    }
                    R.id.usb_leave -> {
                       fragment.stopCamera()
                    }
                }
                // Every item is reported as handled, including IDs not matched above.
                return@setOnMenuItemClickListener true
            }
            menu.show()
        }
    }
}
