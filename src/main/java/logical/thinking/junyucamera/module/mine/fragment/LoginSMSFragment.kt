/*
 * Logs a user in with a phone number and an SMS code. initView wires taps to the agreement,
 * register and forget screens, to sending the code and to logging in. Sending starts a 60-second
 * countdown on the button label next to the request coroutine, and the label itself marks whether
 * a countdown is running. Login checks the agreement box, phone and code, calls the service on the
 * IO dispatcher, saves the session to preferences and opens the main screen.
 */
package logical.thinking.junyucamera.module.mine.fragment

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RegexUtils
import com.renneza.common.base.CommonBaseActivity
import com.renneza.common.ext.click
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast
import com.renneza.common.ext.trimText
import com.renneza.common.http.MyDispatchers
import com.renneza.common.utils.SPUtils
import kotlinx.android.synthetic.main.fragment_login_sms.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseFragment
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.base.Response
import logical.thinking.junyucamera.http.entity.LoginUser
import logical.thinking.junyucamera.module.main.MainActivity
import logical.thinking.junyucamera.module.mine.activity.AgreementActivity
import logical.thinking.junyucamera.module.mine.activity.ForgetActivity
import logical.thinking.junyucamera.module.mine.activity.RegisterActivity
import logical.thinking.junyucamera.utils.SpUtils

/**
 * 验证码登录
 */
class LoginSMSFragment : BaseFragment(R.layout.fragment_login_sms) {

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tv_rule.click {
            // 协议
            startActivity(AgreementActivity::class.java)
        }

        tv_register_now.click {
            startActivity(RegisterActivity::class.java)
        }

        tv_get_verify_code.click {
            // 发送验证码
            sendVerifyCode()
        }

        btn_login.click {
            // 登录
            login()
        }

        tv_forget.click {
            startActivity(ForgetActivity::class.java)
        }
    }

    private fun sendVerifyCode() {
        // The label is the only guard against repeat sends: any text other than the idle label
        // means a countdown is active.
        if (tv_get_verify_code.text != "获取验证码") return
        val phone = et_phone.trimText()

        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确的手机号")
            return
        }

        // The countdown starts before the request so the label changes right away, and its job is
        // kept so the request coroutine can stop it on failure.
        val countDownJob = lifecycleScope.launch(MyDispatchers.errorMainContext) {
            var countDown = 60
            for (i in 0 until 60) {
                delay(1000)
                tv_get_verify_code.text = "剩余${countDown--}秒"
            }
            tv_get_verify_code.text = "获取验证码"
        }

        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.sendVerifyCode(phone)
                }
                if (result.code == 200) {
                    toast("发送成功")
                } else {
                    toast("发送验证码失败, 请重新发送")
                    // The countdown is cancelled before the label is reset, otherwise its next
                    // tick would overwrite the restored label.
                    countDownJob.cancel()
                    tv_get_verify_code.text = "获取验证码"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast(e.toString())
                toast("发送验证码失败, 请重新发送")
                // A thrown error unwinds the countdown the same way as a non-200 code, so the user
                // can request again at once.
                countDownJob.cancel()
                tv_get_verify_code.text = "获取验证码"
            }
        }

    }


    private fun login() {
        if (!login_checked.isChecked) {
            toast("请同意协议")
            return
        }

        val phone = et_phone.trimText()
        val verifyCode = et_password.trimText()
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入合理的手机号")
            return
        }
        // Only a minimum of six characters is checked, so longer codes still reach the server.
        if (verifyCode.length < 6) {
            toast("请输入验证码")
            return
        }

        (activity as CommonBaseActivity).showProgress()
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            try {
                val result: Response<LoginUser> = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.loginWithVerifyCode(phone, verifyCode)
                }
                if (result.code == 200) {
                    // If a 200 response has null data, this throws before success is shown. The catch
                    // below reports it, no navigation happens, and the finally block still hides the progress.
                    SPUtils.putString("token", result.data!!.token)
                    // A missing user id is stored as -1.
                    SPUtils.putInt(SpUtils.KEY_USER_ID, result.data!!.id ?: -1)
                    toast("登录成功")
                    SPUtils.putString("phone", phone)
                    SPUtils.putString("password", verifyCode)

                    startActivity(MainActivity::class.java)
                    // activity is read with a safe call, so finishing is skipped if the fragment
                    // is already detached.
                    activity?.finish()
                } else {
                    // Any non-200 code shows the server's message and stays on this screen.
                    toast(result.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toast("登录失败")
            } finally {
                (activity as CommonBaseActivity).hideProgress()
            }
        }
    }

}
