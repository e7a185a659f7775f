/*
 * Collects a title, an RTMP address and an RTMP name, checks them and submits them to the device
 * service, closing the screen once the server accepts them. Each input sits in a tappable
 * container that focuses its field and raises the keyboard. Submission runs in the activity's
 * lifecycle scope, with the network call on the IO dispatcher, and hideProgress is called whatever
 * the outcome.
 */
package logical.thinking.junyucamera.module.camera.activity

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.renneza.common.ext.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.HttpService

class RTMPAddActivity : BaseActivity(R.layout.activity_rtmp_add) {

    override fun initView() {
        // Tapping anywhere in the container, not just on the field, moves focus to the field and
        // opens the soft keyboard.
        findViewById<FrameLayout>(R.id.fl_title_input_container)!!.setOnClickListener {
            findViewById<EditText>(R.id.et_title_input)!!.requestFocus()
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_title_input)!!)
        }
        findViewById<FrameLayout>(R.id.fl_rtmp_address_input_container)!!.setOnClickListener {
            findViewById<EditText>(R.id.et_rtmp_address_input)!!.requestFocus()
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_rtmp_address_input)!!)
        }
        findViewById<FrameLayout>(R.id.fl_rtmp_name_input_container)!!.setOnClickListener {
            findViewById<EditText>(R.id.et_rtmp_name_input)!!.requestFocus()
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_rtmp_name_input)!!)
        }
        findViewById<FrameLayout>(R.id.fl_left_icon_container)!!.apply {
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            val inputTxt = findViewById<EditText>(R.id.et_title_input)!!.text.toString()
            val rtmpAddress = findViewById<EditText>(R.id.et_rtmp_address_input)!!.text.toString()
            val rtmpName = findViewById<EditText>(R.id.et_rtmp_name_input)!!.text.toString()
            // The title is optional; only the address and name must be non-blank, and a blank one
            // stops submission with a toast before any request is made.
            if (rtmpAddress.isBlank()) {
                toast("请输入RTMP地址")
                return@setOnClickListener
            }

            if (rtmpName.isBlank()) {
                toast("请输入推流码")
                return@setOnClickListener
            }

            lifecycleScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        HttpService.DEVICE.rtmpSetUpAdd(rtmpAddress, rtmpName, inputTxt)
                    }
                    // The server message is shown for every response, but the screen closes only
                    // when checkErrorCode passes, so a rejected request leaves the inputs in place
                    // for editing.
                    toast(response.message)
                    if (response.checkErrorCode()) {
                        finish()
                    }
                } catch (e: Exception) {
                    // 请求失败时提示，输入保留以便重试
                    toast("添加失败,请重试")
                } finally {
                    // Runs after success, rejection or exception alike.
                    hideProgress()
                }
            }
        }
    }
}
