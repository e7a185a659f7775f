/*
 * initView hands ExpirationUtils.showDialog a callback that opens MainActivity and finishes this
 * activity, so going back from the main page does not return here.
 */
package logical.thinking.junyucamera.module.camera.activity

import android.content.Intent

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.module.main.MainActivity
import logical.thinking.junyucamera.utils.ExpirationUtils

/** 相机模块入口：先提示有效期，过期则关闭即退出，未过期关闭提示后进入主页 */
class Splctivity : BaseActivity(R.layout.activity_camera) {

    override fun initView() {
        ExpirationUtils.showDialog(this) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
