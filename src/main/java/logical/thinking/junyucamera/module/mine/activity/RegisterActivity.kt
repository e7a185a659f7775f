/*
 * Registration screen: it sends a verification code to the entered phone with a 60-second
 * countdown, and it submits the phone, code and password to create an account. The get-code label
 * also works as state. While it shows its idle text, no countdown is running. The code request and
 * the countdown run as separate coroutines in the lifecycle scope. A failed request cancels the
 * countdown and restores the label. Registration checks its input locally, calls the user service
 * on the IO dispatcher, and shows progress until the call ends.
 */
package logical.thinking.junyucamera.module.mine.activity

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.RegexUtils
import com.renneza.common.ext.click
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast
import com.renneza.common.ext.trimText
import com.renneza.common.http.MyDispatchers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.HttpService

class RegisterActivity : BaseActivity(R.layout.activity_register) {
    override fun initView() {
        findViewById<TextView>(R.id.tv_get_verify_code)!!.click({ sendVerifyCode() })

        findViewById<Button>(R.id.btn_register)!!.click({ register() })
    }

    @SuppressLint("SetTextI18n")
    private fun sendVerifyCode() {
        val tvGetVerifyCode: TextView = findViewById<TextView>(R.id.tv_get_verify_code)!!
        // Only allowed while no countdown is running
        if (tvGetVerifyCode.text != "获取验证码") {
            return
        }
        val phone: String = findViewById<EditText>(R.id.et_phone)!!.trimText()
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确的手机号")
            return
        }
        // The label only changes once the first delay ends, so it shows 60 down to 1, one second
        // apart, then goes back to the idle text after about 61 seconds.
        val countJob: Job = lifecycleScope.launch(MyDispatchers.errorMainContext) {
            var seconds: Int = 60
            repeat(60) {
                delay(1000L)
                findViewById<TextView>(R.id.tv_get_verify_code)!!.text = "剩余" + seconds-- + "秒"
            }
            findViewById<TextView>(R.id.tv_get_verify_code)!!.text = "获取验证码"
        }
        // The request runs apart from the countdown, so the countdown keeps ticking while the call
        // is in flight.
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.sendVerifyCode(
                        phone
                    )
                }
                if (response.code != 200) {
                    toast("发送验证码失败, 请重新发送")
                    // The job is cancelled before the label is reset; otherwise a later tick would
                    // overwrite the idle text.
                    countJob.cancel()
                    findViewById<TextView>(R.id.tv_get_verify_code)!!.text = "获取验证码"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast(e.toString())
                toast("发送验证码失败, 请重新发送")
                countJob.cancel()
                findViewById<TextView>(R.id.tv_get_verify_code)!!.text = "获取验证码"
            }
        }
    }

    /**
     * Checks stop at the first failure in this order: phone format, non-blank password, matching
     * confirmation. The code field is sent without a local check.
     */
    private fun register() {
        val phone: String = findViewById<EditText>(R.id.et_phone)!!.trimText()
        val verify: String = findViewById<EditText>(R.id.et_verify)!!.trimText()
        val password: String = findViewById<EditText>(R.id.et_password)!!.trimText()
        val confirmPassword: String = findViewById<EditText>(R.id.et_password_confirm)!!.trimText()
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确的手机号")
            return
        }
        if (password.isBlank()) {
            toast("输入的密码不能为空")
            return
        }
        if (password != confirmPassword) {
            toast("两次输入的密码不一致")
            return
        }
        // Progress is shown before the launch and hidden in the finally block, so it clears on
        // success, on an error code and on an exception alike.
        showProgress()
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            try {
                val response = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.register(
                        password,
                        phone,
                        verify
                    )
                }
                if (response.code == 200) {
                    toast(response.message)
                    // After a successful registration this screen is finished, so going back does
                    // not return to the form.
                    startActivity(LoginActivity::class.java, START_ACTIVITY_TYPE_REUSE)
                    finish()
                } else {
                    toast(response.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toast("注册失败")
            } finally {
                hideProgress()
            }
        }
    }
}
