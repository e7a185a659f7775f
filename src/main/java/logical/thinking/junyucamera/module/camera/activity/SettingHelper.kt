/*
 * Provides the click handlers that a SettingActivity calls for its setting rows. Text settings
 * open a one-input dialog filled with the row's current content. Device name, username, password
 * and the two port rows only update the row on confirm. The three RTMP rows first send the value
 * to HttpService.DEVICE inside the activity's lifecycleScope, and they update the row and the
 * stored settings only when the response code is 200. Switch rows flip the row with toggle(),
 * write the result into the object from getSetting() and save it with setSetting(), and three of
 * them also post a MessageWrap on the default EventBus.
 */
package logical.thinking.junyucamera.module.camera.activity

import android.app.Dialog
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.renneza.common.ext.toast
import com.renneza.common.http.MyDispatchers

import kotlinx.coroutines.launch

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.push.MessageWrap
import logical.thinking.junyucamera.utils.getSetting
import logical.thinking.junyucamera.utils.setSetting
import logical.thinking.junyucamera.view.MySettingItem

import org.greenrobot.eventbus.EventBus

/**
 * Holds only the activity reference, which serves as the dialog context and as the lifecycleScope
 * owner. Each handler builds a new dialog per call, so no state carries over from one call to the
 * next.
 */
class SettingHelper(private val activity: SettingActivity) {
     /**
      * Confirm copies the raw text, including an empty string, into item.content without trimming
      * or checking it. Cancel leaves the item unchanged, and nothing is saved through setSetting
      * here.
      */
     fun setDeviceName(item: MySettingItem) {
        val content = item.content
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        // The !! makes a view id missing from the layout throw a NullPointerException as soon as
        // the handler runs.
        val input = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        input.hint = "设置设备名称"
        tvCancel.setOnClickListener { dialog.dismiss() }
        // A null content leaves the field empty so that the hint shows.
        if (content != null) {
            input.setText(content)
        }
        tvConfirm.setOnClickListener {
            val inputText = input.text.toString()
            // The dialog is dismissed before the row is updated, and both happen on the main
            // thread inside the click.
            dialog.dismiss()
            item.content = inputText
        }
        dialog.show()
    }

    /**
     * Follows the same flow as setDeviceName with a different hint, and the text is kept only in
     * the row.
     */
    fun setUsername(item: MySettingItem) {
        val content = item.content
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        val input = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        input.hint = "设置用户名"
        tvCancel.setOnClickListener { dialog.dismiss() }
        if (content != null) {
            input.setText(content)
        }
        tvConfirm.setOnClickListener {
            val inputText = input.text.toString()
            dialog.dismiss()
            item.content = inputText
        }
        dialog.show()
    }

    /**
     * Follows the same flow again. The value is read from and written to item.content as plain
     * text, and this method changes no input type.
     */
    fun setPassword(item: MySettingItem) {
        val content = item.content
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        val input = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        input.hint = "设置密码"
        tvCancel.setOnClickListener { dialog.dismiss() }
        if (content != null) {
            input.setText(content)
        }
        tvConfirm.setOnClickListener {
            val inputText = input.text.toString()
            dialog.dismiss()
            item.content = inputText
        }
        dialog.show()
    }

    /**
     * The port stays text, with no number parsing or range check, so a value such as abc or 70000
     * is accepted as typed.
     */
    fun setHttpPort(item: MySettingItem) {
        val content = item.content
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        val input = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        input.hint = "设置Http端口"
        tvCancel.setOnClickListener { dialog.dismiss() }
        if (content != null) {
            input.setText(content)
        }
        tvConfirm.setOnClickListener {
            val inputText = input.text.toString()
            dialog.dismiss()
            item.content = inputText
        }
        dialog.show()
    }

    /**
     * Follows the same unchecked text flow as setHttpPort, with its own hint.
     */
    fun setRespPort(item: MySettingItem) {
        val content = item.content
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        val input = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        input.hint = "设置RTSP端口"
        tvCancel.setOnClickListener { dialog.dismiss() }
        if (content != null) {
            input.setText(content)
        }
        tvConfirm.setOnClickListener {
            val inputText = input.text.toString()
            dialog.dismiss()
            item.content = inputText
        }
        dialog.show()
    }

    /**
     * Unlike the plain text rows, this row takes the new value only after the device call
     * succeeds.
     */
    fun setRtmpUrl(item: MySettingItem) {
        val content = item.content
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        val input = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        input.hint = "设置RTMP推流地址"
        tvCancel.setOnClickListener { dialog.dismiss() }
        if (content != null) {
            input.setText(content)
        }
        tvConfirm.setOnClickListener {
            val inputText = input.text.toString()
            dialog.dismiss()
            // The request runs in the activity's lifecycleScope, so it is cancelled if the
            // activity is destroyed before it returns. The dialog is already closed, so no UI
            // waits on the request.
            activity.lifecycleScope.launch(MyDispatchers.errorMainContext) {
                val response = HttpService.DEVICE.setRtmpUrl(inputText)
                // Only code 200 updates the row and the saved route. Any other code leaves both at
                // the old value, while the toast below still shows the server message in either
                // case.
                if (response.code == 200) {
                    item.content = inputText
                    // This is a read, change and write: the settings object is fetched, one field
                    // is set, and the same object is passed to setSetting with its other fields as
                    // they were read.
                    getSetting().run {
                        route = item.content.toString()
                        setSetting(this)
                    }
                }
                // The toast here comes after the update, whereas setRtmpTitle and setRtmpName show
                // it before the update.
                toast(response.message)
            }
        }
        dialog.show()
    }

    /**
     * Uses the same request-then-save flow as setRtmpUrl, saving to the title field on success.
     */
    fun setRtmpTitle(item: MySettingItem) {
        val content = item.content
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        val input = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        input.hint = "设置RTMP标题"
        tvCancel.setOnClickListener { dialog.dismiss() }
        if (content != null) {
            input.setText(content)
        }
        tvConfirm.setOnClickListener {
            val inputText = input.text.toString()
            dialog.dismiss()
            activity.lifecycleScope.launch(MyDispatchers.errorMainContext) {
                val response = HttpService.DEVICE.setTitle(inputText)
                // The message shows before the code is checked, so it appears whether the call
                // succeeded or not.
                toast(response.message)
                if (response.code == 200) {
                    item.content = inputText
                    getSetting().run {
                        title = item.content.toString()
                        setSetting(this)
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Uses the same request-then-save flow, storing the accepted text in the secret field.
     */
    fun setRtmpName(item: MySettingItem) {
        val content = item.content
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_setting_one_input)
        val input = dialog.findViewById<EditText>(R.id.et_input)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val tvConfirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        input.hint = " 设置RTMP视频名称/密钥"
        tvCancel.setOnClickListener { dialog.dismiss() }
        if (content != null) {
            input.setText(content)
        }
        tvConfirm.setOnClickListener {
            val inputText = input.text.toString()
            dialog.dismiss()
            activity.lifecycleScope.launch(MyDispatchers.errorMainContext) {
                val response = HttpService.DEVICE.setRtmpName(inputText)
                toast(response.message)
                if (response.code == 200) {
                    item.content = inputText
                    getSetting().run {
                        secret = item.content.toString()
                        setSetting(this)
                    }
                }
            }
        }
        dialog.show()

    }

    /**
     * 分段视频
     */
    fun onOffCircularVideo(item: MySettingItem) {
        // The value returned by toggle() is the one saved, so the row and the stored is_videotape
        // change together.
        val toggle = item.toggle()
        getSetting().apply {
            is_videotape = toggle
            setSetting(this)
        }
    }

    /**
     * 录像时静音
     */
    fun onOffMicrophone(item: MySettingItem) {
        val toggle = item.toggle()
        getSetting().apply {
            is_microphone = toggle
            setSetting(this)
            // The event is posted after setSetting and carries the prefix mute: followed by the
            // string form of toggle, for example mute:true when toggle is true.
            EventBus.getDefault().post(MessageWrap.getInstance("mute:$toggle"))
        }
    }

    /**
     * 4G流量限制
     */
    fun onOff4GRestrict(item: MySettingItem) {
        val toggle = item.toggle()
        getSetting().apply {
            is_restriction = toggle
            setSetting(this)
            // Uses the same save-then-post order, with the prefix 4g: in the message string.
            EventBus.getDefault().post(MessageWrap.getInstance("4g:$toggle"))
        }
    }

    /**
     * Flips the save-path switch and announces it with a route: message, while the path itself is
     * stored separately by saveSDPath.
     */
    fun onOffSaveSDPath(item: MySettingItem) {
        val toggle = item.toggle()
        getSetting().apply {
            is_route = toggle
            setSetting(this)
            EventBus.getDefault().post(MessageWrap.getInstance("route:$toggle"))
        }
    }

    /**
     * Stores the path string as given, without any check, and posts no event, unlike
     * onOffSaveSDPath.
     */
    fun saveSDPath(path: String) {
        getSetting().apply {
            sd_path = path
            setSetting(this)
        }
    }

    /**
     * 画面比例选择
     */
    fun aspectRadio(item: MySettingItem) {
        val dialog = Dialog(activity, R.style.EasyDialogStyle)
        dialog.setContentView(R.layout.dialog_aspect_radio)
        val rl_16_9_container = dialog.findViewById<RelativeLayout>(R.id.rl_16_9_container)!!
        val rl_4_3_container = dialog.findViewById<RelativeLayout>(R.id.rl_4_3_container)!!
        val rl_1_1_container = dialog.findViewById<RelativeLayout>(R.id.rl_1_1_container)!!
        val rb_16_9 = dialog.findViewById<RadioButton>(R.id.rb_16_9)!!
        val rb_4_3 = dialog.findViewById<RadioButton>(R.id.rb_4_3)!!
        val rb_1_1 = dialog.findViewById<RadioButton>(R.id.rb_1_1)!!
        val tv_confirm = dialog.findViewById<TextView>(R.id.tv_confirm)!!
        val tv_cancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        // Tracks the checked button so that each tap handler below can uncheck it before checking
        // its own.
        var currentSelectedRadio: RadioButton? = null
        // ratio picked in the dialog, written back to the item on confirm
        var content = item.content
        when (content) {
            "1:1" -> {
                rb_1_1.isChecked = true
                currentSelectedRadio = rb_1_1
            }

            "4:3" -> {
                rb_4_3.isChecked = true
                currentSelectedRadio = rb_4_3
            }

            else -> {
                // A null or any other value, for example 3:2, falls back to 16:9. content is reset
                // as well, so confirming without a tap writes 16:9 rather than the unknown value.
                rb_16_9.isChecked = true
                currentSelectedRadio = rb_16_9
                content = "16:9"
            }
        }

        // Each container click unchecks the old button, checks its own and records its ratio
        // string. Tapping the option that is already selected just checks it again.
        rl_16_9_container.setOnClickListener {
            currentSelectedRadio?.isChecked = false
            rb_16_9.isChecked = true
            currentSelectedRadio = rb_16_9
            content = "16:9"
        }
        rl_4_3_container.setOnClickListener {
            currentSelectedRadio?.isChecked = false
            rb_4_3.isChecked = true
            currentSelectedRadio = rb_4_3
            content = "4:3"
        }
        rl_1_1_container.setOnClickListener {
            currentSelectedRadio?.isChecked = false
            rb_1_1.isChecked = true
            currentSelectedRadio = rb_1_1
            content = "1:1"
        }
        // If no option was tapped, the ratio checked at open time is written back.
        tv_confirm.setOnClickListener {
            item.content = content
            dialog.dismiss()
        }
        // Cancel drops any tapped choice. content is local to this call, so the next opening
        // starts from item.content again.
        tv_cancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
