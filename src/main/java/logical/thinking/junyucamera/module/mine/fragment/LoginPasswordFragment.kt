/*
 * Password login screen: initView wires the terms link, register link, forget-password link and
 * login button, and login checks the form before calling the login service. Checks run in order
 * (agreement checkbox, phone format, password at least 6 characters), and the first failure shows
 * a toast and stops. On success the token, user id and phone are saved with SPUtils, MainActivity
 * opens and the host activity finishes. The host activity must be a CommonBaseActivity, because
 * its progress indicator is shown and hidden around the request.
 */
package logical.thinking.junyucamera.module.mine.fragment

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.RegexUtils
import com.renneza.common.base.CommonBaseActivity
import com.renneza.common.ext.click
import com.renneza.common.ext.toast
import com.renneza.common.http.MyDispatchers
import com.renneza.common.utils.SPUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseFragment
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.URL
import logical.thinking.junyucamera.module.main.MainActivity
import logical.thinking.junyucamera.module.mine.activity.ForgetActivity
import logical.thinking.junyucamera.module.mine.activity.RegisterActivity
import logical.thinking.junyucamera.module.web.CommonWebViewActivity
import logical.thinking.junyucamera.utils.SpUtils

class LoginPasswordFragment :BaseFragment(R.layout.fragment_login_password){

    override fun initView() {
        // Views are found through requireView, so this must run after the fragment's view exists.
        val rule = requireView().findViewById<TextView>(R.id.tv_rule)!!
        rule.click {
            startActivityByExtra<CommonWebViewActivity>("服务条款", URL.RULE_URL)
        }
        val registerNow = requireView().findViewById<TextView>(R.id.tv_register_now)!!
        registerNow.click {
            startActivity(RegisterActivity::class.java)
        }

        val btn_login = requireView().findViewById<Button>(R.id.btn_login)!!
        btn_login.click { login() }

        val btn_forget = requireView().findViewById<TextView>(R.id.tv_forget)!!
        btn_forget.click { startActivity(ForgetActivity::class.java) }
    }

    private fun login() {
        val loginChecked = requireView().findViewById<CheckBox>(R.id.login_checked)!!
        if (!loginChecked.isChecked) {
            toast("请同意协议")
            return
        }
        // Input is trimmed before checks, so " 12345 " counts as 5 characters and is rejected.
        val phone = requireView().findViewById<EditText>(R.id.et_phone)!!.text.toString().trim()
        val password = requireView().findViewById<EditText>(R.id.et_password)!!.text.toString().trim()
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入合理的手机号")
            return
        }
        if (password.length < 6) {
            toast("密码长度不能小于6位")
            return
        }
        (activity as CommonBaseActivity).showProgress()
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            try {
                val response = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.doLogin(password, phone)
                }
                withContext(Dispatchers.Main) {
                    // A 200 response with null data falls to the else branch and only shows the
                    // server message.
                    if (response.code == 200 && response.data != null) {
                        toast("登录成功")
                        SPUtils.putString("token", response.data!!.token)
                        // A missing user id is stored as -1.
                        SPUtils.putInt(SpUtils.KEY_USER_ID, response.data!!.id ?: -1)
                        SPUtils.putString("phone", phone)
                        // Finishing the host removes the login screen, so Back from MainActivity
                        // does not return here.
                        startActivity(MainActivity::class.java)
                        activity?.finish()
                    } else {
                        toast("${response.message}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toast("登录失败")
            }finally {
                (activity as CommonBaseActivity).hideProgress()
            }
        }
    }

}
