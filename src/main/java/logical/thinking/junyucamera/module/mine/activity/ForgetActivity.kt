/*
 * Password-reset screen: the get-code label sends a verification code to a validated phone number
 * and then counts down 60 seconds, and the submit button checks the form and sends phone, code and
 * new password to the user service. The label's text doubles as its state, since only its idle
 * text allows a new request and every send failure puts that text back. Network calls run on
 * Dispatchers.IO inside lifecycleScope, and UI updates return to the main thread.
 */
package logical.thinking.junyucamera.module.mine.activity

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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.HttpService

class ForgetActivity : BaseActivity(R.layout.activity_forget) {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_get_verify_code)!!.click {
            sendVerifyCode()
        }
        findViewById<Button>(R.id.btn_forget)!!.click {
            forgetPwd()
        }
    }

    private fun sendVerifyCode() {
        // The label's own text is the guard: while the countdown is showing, taps are ignored, so
        // repeated taps cannot start parallel timers or duplicate requests.
        if (findViewById<TextView>(R.id.tv_get_verify_code)!!.text != "获取验证码") {
            return
        }
        val phone = findViewById<EditText>(R.id.et_phone)!!.trimText()
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确的手机号")
            return
        }

        // The countdown starts before the request finishes, so the label locks at once; the job is
        // kept so a failed send can stop it.
        val timeCountJob = lifecycleScope.launch(MyDispatchers.errorMainContext) {
            var seconds = 60
            repeat(60) {
                delay(1000)
                findViewById<TextView>(R.id.tv_get_verify_code)!!.text = "剩余${seconds--}秒"
            }
            findViewById<TextView>(R.id.tv_get_verify_code)!!.text = "获取验证码"
        }

        lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.sendVerifyCode(phone)
                }
                if (resp.code == 200) {
                    toast("发送成功")
                } else {
                    toast("发送验证码失败, 请重新发送")
                    // Cancelling before resetting the text stops a later tick from overwriting it,
                    // so the user can retry at once.
                    timeCountJob.cancel()
                    findViewById<TextView>(R.id.tv_get_verify_code)!!.text = "获取验证码"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.toString().debugToast()
                toast("发送验证码失败, 请重新发送")
                timeCountJob.cancel()
                findViewById<TextView>(R.id.tv_get_verify_code)!!.text = "获取验证码"
            }
        }
    }

    private fun forgetPwd() {
        val phone = findViewById<EditText>(R.id.et_phone)!!.trimText()
        val verifyCode = findViewById<EditText>(R.id.et_code)!!.trimText()
        val password = findViewById<EditText>(R.id.et_password)!!.trimText()
        val repassword = findViewById<EditText>(R.id.et_repassword)!!.trimText()
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确的手机号")
            return
        }
        if (verifyCode.isBlank()) {
            toast("请输入验证码")
            return
        }
        if (password.isBlank() || repassword.isBlank()) {
            toast("请输入密码")
            return
        }
        if (password != repassword) {
            toast("两次输入密码不一致")
            return
        }

        // Progress is shown before launching; the finally block hides it after success, a server
        // refusal or an exception.
        showProgress()
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            try {
                val resp = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.forgetPassword(
                        password,
                        phone,
                        verifyCode
                    )
                }
                // The server message is shown in every case, but the screen closes only when
                // success is true.
                toast(resp.message)
                if (resp.success) {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toast("密码重置失败")
            } finally {
                hideProgress()
            }
        }
    }
}
