/*
 * Exercises the login screen's password and SMS-code tabs, the register screen and the
 * forget-password screen against the StubServer, through the StubServerTest helpers. Each form is
 * filled step by step so that every validation toast is seen in order before the request succeeds.
 * Verification codes are read back from the server's cameraCodes table instead of being guessed.
 * After each success the test checks both sides: what SPUtils now holds and what the server's
 * cameraUsers record says.
 */
package logical.thinking.junyucamera.module.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renneza.common.utils.SPUtils
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.URL
import logical.thinking.junyucamera.module.main.MainActivity
import logical.thinking.junyucamera.module.mine.activity.AgreementActivity
import logical.thinking.junyucamera.module.mine.activity.ForgetActivity
import logical.thinking.junyucamera.module.mine.activity.LoginActivity
import logical.thinking.junyucamera.module.mine.activity.RegisterActivity
import logical.thinking.junyucamera.module.mine.fragment.LoginPasswordFragment
import logical.thinking.junyucamera.module.mine.fragment.LoginSMSFragment
import logical.thinking.junyucamera.module.web.CommonWebViewActivity
import logical.thinking.junyucamera.utils.SpUtils
import logical.thinking.junyucamera.view.MyToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.google.android.material.tabs.TabLayout
import android.webkit.WebView
import java.net.HttpURLConnection

@RunWith(RobolectricTestRunner::class)
class LoginTest : StubServerTest() {

    /**
     * The tab fragments of LoginActivity may exist before their views do. This waits until a
     * fragment of type F has a view and returns that view, so requireView cannot throw.
     */
    private inline fun <reified F : Fragment> page(activity: LoginActivity): View {
        await("the login pages") { activity.supportFragmentManager.fragments.any { it is F && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is F }.requireView()
    }

    /**
     * Sets the text of a TextView or EditText found by id inside this page.
     */
    private fun View.text(id: Int, text: String) = findViewById<TextView>(id)!!.setText(text)

    /**
     * The code the server stored for that phone, taken from the first matching row. It throws
     * NoSuchElementException when no code was sent for the phone.
     */
    private fun code(phone: String) = server.table("cameraCodes").map { it.asJsonObject }.first { it["phone"].asString == phone }["code"].asString

    /**
     * The login screen offers exactly two tabs, password and code, in that order.
     */
    @Test
    fun loginScreenHasPasswordAndCodeTabs() {
        val tabs = open<LoginActivity>().findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("密码登录", "验证码登录"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    /**
     * The checks run in order: agreement, then phone format ("12345" is refused), then password
     * length (5 characters is below the 6 minimum). A wrong password of valid length is refused by
     * the server and starts nothing.
     */
    @Test
    fun passwordLoginChecksThenRefusesAWrongPasswordAndSignsInWithTheRightOne() {
        val activity = open<LoginActivity>()
        val page = page<LoginPasswordFragment>(activity)
        val login = page.findViewById<View>(R.id.btn_login)!!
        tapExpectingToast(login, "请同意协议")
        page.findViewById<CheckBox>(R.id.login_checked)!!.isChecked = true
        page.text(R.id.et_phone, "12345")
        tapExpectingToast(login, "请输入合理的手机号")
        page.text(R.id.et_phone, "13800000001")
        page.text(R.id.et_password, "12345")
        tapExpectingToast(login, "密码长度不能小于6位")
        page.text(R.id.et_password, "654321")
        tapExpectingToast(login, "密码错误")
        assertNull(started(activity))

        page.text(R.id.et_password, "123456")
        tapExpectingToast(login, "登录成功")
        // A successful login replaces the seeded token, so the one in the server's user record
        // differs from "camera-token-1".
        val token = user("13800000001")!!["token"].asString
        assertNotEquals("camera-token-1", token)
        // The local store keeps the token and the phone. The password is not kept, so it reads
        // back as null.
        assertEquals(listOf(token, "13800000001", null), listOf("token", "phone", "password").map { SPUtils.getString(it) })
        assertEquals(1, SPUtils.getInt(SpUtils.KEY_USER_ID))
        assertStarted(activity, MainActivity::class.java)
        assertTrue(activity.isFinishing)
    }

    /**
     * On the password page the terms link opens CommonWebViewActivity with a title and RULE_URL,
     * and that URL is served by the test server.
     */
    @Test
    fun passwordPageLinksOpenTermsRegisterAndForget() {
        val activity = open<LoginActivity>()
        val page = page<LoginPasswordFragment>(activity)
        tap(page.findViewById(R.id.tv_rule)!!)
        val terms = started(activity)!!
        assertEquals(CommonWebViewActivity::class.java.name, terms.component!!.className)
        assertEquals(listOf("服务条款", URL.RULE_URL), listOf(terms.getStringExtra("title"), terms.getStringExtra("url")))
        assertTrue(URL.RULE_URL.startsWith(server.url()))
        val web = open<CommonWebViewActivity>(terms)
        assertEquals("服务条款", web.findViewById<TextView>(R.id.tv_web_title)!!.text)
        assertEquals(URL.RULE_URL, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // Fetches the terms page directly to confirm the server's page carries the agreement text.
        val page2 = java.net.URL(URL.RULE_URL).openConnection() as HttpURLConnection
        assertTrue(page2.inputStream.readBytes().toString(Charsets.UTF_8).contains("用户协议"))

        tap(page.findViewById(R.id.tv_register_now)!!)
        assertStarted(activity, RegisterActivity::class.java)
        tap(page.findViewById(R.id.tv_forget)!!)
        assertStarted(activity, ForgetActivity::class.java)
    }

    /**
     * Walks the SMS tab: phone check, sending a code, the countdown, the code checks, and the
     * login with the code the server stored.
     */
    @Test
    fun smsLoginSendsACodeCountsDownRefusesAWrongCodeAndSignsInWithTheSentOne() {
        val activity = open<LoginActivity>()
        val page = page<LoginSMSFragment>(activity)
        val send = page.findViewById<TextView>(R.id.tv_get_verify_code)!!
        val login = page.findViewById<View>(R.id.btn_login)!!
        // "1380000" has only 7 digits, so the phone check refuses it before any code is requested.
        page.text(R.id.et_phone, "1380000")
        tapExpectingToast(send, "请输入正确的手机号")
        page.text(R.id.et_phone, "13800000001")
        tapExpectingToast(send, "发送成功")
        // Further taps while the countdown runs send nothing and raise no toast. The label just
        // counts down, 剩余60秒 and then 剩余59秒.
        tap(send)
        assertEquals("剩余60秒", send.text)
        ShadowToast.reset()
        tap(send)
        assertEquals("剩余59秒", send.text)
        assertEquals(0, ShadowToast.shownToastCount())
        val code = code("13800000001")

        tapExpectingToast(login, "请同意协议")
        page.findViewById<CheckBox>(R.id.login_checked)!!.isChecked = true
        page.text(R.id.et_password, "12345")
        tapExpectingToast(login, "请输入验证码")
        // Chooses a code that surely differs from the sent one: 111111 when the server sent
        // 000000, and 000000 otherwise.
        page.text(R.id.et_password, if (code == "000000") "111111" else "000000")
        tapExpectingToast(login, "验证码错误或已过期")
        page.text(R.id.et_password, code)
        tapExpectingToast(login, "登录成功")
        assertEquals(user("13800000001")!!["token"].asString, SPUtils.getString("token"))
        assertEquals(1, SPUtils.getInt(SpUtils.KEY_USER_ID))
        assertStarted(activity, MainActivity::class.java)
        assertTrue(activity.isFinishing)
    }

    /**
     * On the SMS page the agreement link opens AgreementActivity with the 用户协议 content, not the
     * web-view terms screen of the password page.
     */
    @Test
    fun smsPageLinksOpenTheAgreementRegisterAndForget() {
        val activity = open<LoginActivity>()
        val page = page<LoginSMSFragment>(activity)
        tap(page.findViewById(R.id.tv_rule)!!)
        val agreement = open<AgreementActivity>(started(activity)!!)
        await("the agreement") { shadowOf(agreement.findViewById<WebView>(R.id.tv_content)).lastLoadData?.data?.contains("用户协议") == true }
        tap(page.findViewById(R.id.tv_register_now)!!)
        assertStarted(activity, RegisterActivity::class.java)
        tap(page.findViewById(R.id.tv_forget)!!)
        assertStarted(activity, ForgetActivity::class.java)
    }

    /**
     * The code request must reach the server before registering, because the code entered later is
     * read from that stored row. The password checks then run before the code is used.
     */
    @Test
    fun registerChecksPasswordsThenStoresTheUserWithTheSentCode() {
        val activity = open<RegisterActivity>()
        val send = activity.findViewById<TextView>(R.id.tv_get_verify_code)!!
        val register = activity.findViewById<View>(R.id.btn_register)!!
        activity.findViewById<EditText>(R.id.et_phone)!!.setText("13900000009")
        tap(send)
        await("the code") { server.table("cameraCodes").size() == 1 }
        tapExpectingToast(register, "输入的密码不能为空")
        activity.findViewById<EditText>(R.id.et_password)!!.setText("secret1")
        activity.findViewById<EditText>(R.id.et_password_confirm)!!.setText("secret2")
        tapExpectingToast(register, "两次输入的密码不一致")
        activity.findViewById<EditText>(R.id.et_password_confirm)!!.setText("secret1")
        activity.findViewById<EditText>(R.id.et_verify)!!.setText(code("13900000009"))
        tapExpectingToast(register, "注册成功")
        // The server record keeps the password as sent.
        assertEquals("secret1", user("13900000009")!!["password"].asString)
        val login = started(activity)!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Registering returns to the login screen with CLEAR_TOP | SINGLE_TOP, so an existing
        // LoginActivity is reused rather than stacked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, login.flags)
        assertTrue(activity.isFinishing)
    }

    /**
     * 13800000001 is the seeded user, so even a valid code and matching passwords are refused, and
     * nothing is started.
     */
    @Test
    fun registerRefusesAPhoneAlreadyRegistered() {
        val activity = open<RegisterActivity>()
        activity.findViewById<EditText>(R.id.et_phone)!!.setText("13800000001")
        tap(activity.findViewById(R.id.tv_get_verify_code)!!)
        await("the code") { server.table("cameraCodes").size() == 1 }
        activity.findViewById<EditText>(R.id.et_verify)!!.setText(code("13800000001"))
        activity.findViewById<EditText>(R.id.et_password)!!.setText("secret1")
        activity.findViewById<EditText>(R.id.et_password_confirm)!!.setText("secret1")
        tapExpectingToast(activity.findViewById(R.id.btn_register)!!, "该手机号已注册")
        assertNull(started(activity))
    }

    /**
     * A password reset stores the new password and empties the server-side token, which ends the
     * login that token stood for.
     */
    @Test
    fun forgetChecksPasswordsThenResetsItAndEndsTheOldLogin() {
        val activity = open<ForgetActivity>()
        val reset = activity.findViewById<View>(R.id.btn_forget)!!
        activity.findViewById<EditText>(R.id.et_phone)!!.setText("13800000001")
        tapExpectingToast(activity.findViewById(R.id.tv_get_verify_code)!!, "发送成功")
        activity.findViewById<EditText>(R.id.et_code)!!.setText(code("13800000001"))
        activity.findViewById<EditText>(R.id.et_password)!!.setText("newpass1")
        activity.findViewById<EditText>(R.id.et_repassword)!!.setText("newpass2")
        tapExpectingToast(reset, "两次输入密码不一致")
        activity.findViewById<EditText>(R.id.et_repassword)!!.setText("newpass1")
        tapExpectingToast(reset, "密码重置成功")
        assertTrue(activity.isFinishing)
        assertEquals(listOf("newpass1", ""), listOf("password", "token").map { user("13800000001")!![it].asString })
    }

    @Test
    fun refusedCodeRequestStopsTheCountdownAndFreesTheButton() {
        // Asks the server for a code for the same phone with a form-encoded POST before the screen
        // opens. That makes the screen's own request the refused one this test expects. Reading
        // the input stream forces the request to be sent.
        java.net.URL(server.url() + "smart-camera/front/user/sendVerifyCode").openConnection().let {
            it.doOutput = true
            it.getOutputStream().use { out -> out.write("phone=13800000001".toByteArray()) }
            it.getInputStream().close()
        }
        val activity = open<ForgetActivity>()
        val send = activity.findViewById<TextView>(R.id.tv_get_verify_code)!!
        activity.findViewById<EditText>(R.id.et_phone)!!.setText("13800000001")
        // After the refusal the button shows 获取验证码 again, and two more seconds of looper time
        // leave it that way, so no countdown is running.
        tapExpectingToast(send, "发送验证码失败, 请重新发送")
        assertEquals("获取验证码", send.text)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals("获取验证码", send.text)
    }
}
