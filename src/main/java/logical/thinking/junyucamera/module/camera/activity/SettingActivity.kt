/*
 * initView fills each MySettingItem row from the stored setting and hooks its click to a
 * SettingHelper method or a screen launch, and switch rows get setChecked from the boolean fields.
 * onPause reads the rows' text back into the setting object and saves it.
 */
package logical.thinking.junyucamera.module.camera.activity

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.utils.getSetting
import logical.thinking.junyucamera.utils.setSetting
import logical.thinking.junyucamera.view.MySettingItem

/**
 * 摄像头设置：各行由 SettingHelper 处理；离开页面时把设备名、账号、密码、端口、画面比例写入本地设置
 */
class SettingActivity : BaseActivity(R.layout.activity_setting) {
    private val helper = SettingHelper(this)

    /**
     * The !! means every id passed must exist in activity_setting. A non-null content is shown
     * through toString, so an Int port 8080 becomes "8080", while null leaves the row's own text.
     * The click hands the row itself to onClick.
     */
    private fun row(id: Int, content: Any?, onClick: (MySettingItem) -> Unit): MySettingItem =
        findViewById<MySettingItem>(id)!!.apply {
            if (content != null) this.content = content.toString()
            setOnClickListener { onClick(this) }
        }

    override fun initView() {
        val s = getSetting()
        row(R.id.msi_device_name, s.device_name, helper::setDeviceName)
        row(R.id.msi_username, s.user_name, helper::setUsername)
        row(R.id.msi_password, s.password, helper::setPassword)
        row(R.id.msi_http_port, s.http_port, helper::setHttpPort)
        row(R.id.msi_rtsp_port, s.rtsp_port, helper::setRespPort)
        row(R.id.msi_rtmp_url, s.route, helper::setRtmpUrl)
        row(R.id.msi_rtmp_title, s.title, helper::setRtmpTitle)
        row(R.id.msi_rtmp_name, s.secret, helper::setRtmpName)
        row(R.id.msi_rtmp_list, null) { launchAct<RTMPSettingActivity>() }
        row(R.id.msi_circular, null, helper::onOffCircularVideo).setChecked(s.is_videotape)
        row(R.id.msi_microphone, null, helper::onOffMicrophone).setChecked(s.is_microphone)
        row(R.id.msi_4g, null, helper::onOff4GRestrict).setChecked(s.is_restriction)
        row(R.id.msi_save_sd, null, helper::onOffSaveSDPath).setChecked(s.is_route)
        // The dialog starts with the row's current text. On confirm, the path goes to
        // SettingHelper and the row text is updated, so the screen and later reads agree.
        row(R.id.msi_sd_path, s.sd_path) { item ->
            DialogUtils.showOneInputDialog(this, "设置存储路径", item.content) {
                helper.saveSDPath(it)
                item.content = it
            }
        }
        row(R.id.msi_ratio, s.width_ratio, helper::aspectRadio)
        row(R.id.msi_live_apply, null) { launchAct<SubmitLiveApplicationActivity>() }
    }

    override fun onPause() {
        super.onPause()
        // A row with no content reads as "".
        fun text(id: Int) = findViewById<MySettingItem>(id)!!.content.orEmpty()
        getSetting().apply {
            device_name = text(R.id.msi_device_name)
            user_name = text(R.id.msi_username)
            password = text(R.id.msi_password)
            // A port keeps its old value when the text is not an integer: "80a" or "" leaves
            // http_port unchanged.
            http_port = text(R.id.msi_http_port).toIntOrNull() ?: http_port
            rtsp_port = text(R.id.msi_rtsp_port).toIntOrNull() ?: rtsp_port
            // An empty ratio keeps the stored one, but device name, user name and password are
            // saved as typed, empty included.
            width_ratio = text(R.id.msi_ratio).ifEmpty { width_ratio }
            setSetting(this)
        }
    }
}
