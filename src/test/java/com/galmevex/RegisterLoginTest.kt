/*
 * Covers registration: the form checks, the SMS code flow and a refused code, then logging in with
 * the new account against the StubServer. fill sets all four fields at once, so each case starts
 * from a known form. The login step checks the stored token and last phone, and the sticky UIEvent
 * that a successful login leaves.
 */
package com.galmevex

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.galmevex.event.UIEvent
import com.galmevex.global.BaseApp
import com.galmevex.ui.activity.LoginActivity
import com.galmevex.ui.activity.RegisterActivity
import com.galmevex.ui.activity.WebPageActivity
import com.galmevex.util.PrefereUtils
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterLoginTest : ShopTestBase() {

    /**
     * Sets every field, so each case overwrites whatever the previous case left.
     */
    private fun RegisterActivity.fill(phone: String, code: String, pwd: String, agree: Boolean) {
        v<EditText>(R.id.user_mobile_text).setText(phone)
        v<EditText>(R.id.verify_code_text).setText(code)
        v<EditText>(R.id.user_password_text).setText(pwd)
        v<CheckBox>(R.id.cb).isChecked = agree
    }

    @Test
    fun registerChecksEachFieldInTurn() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Each case breaks one rule in the order the checks run, so the toast names the first
        // failing rule: empty phone, ten-digit phone, empty code, blank password, five-character
        // password, unticked agreement.
        val cases = listOf(
            arrayOf("", "1", "123456", true, "请输入正确的手机号码"),
            arrayOf("1380013800", "1", "123456", true, "请输入正确的手机号码"),
            arrayOf("13700137000", "", "123456", true, "请输入验证码"),
            arrayOf("13700137000", "1", "  ", true, "密码不能为空"),
            arrayOf("13700137000", "1", "12345", true, "密码不能少于6位"),
            arrayOf("13700137000", "1", "123456", false, "请先同意用户协议"))
        for (c in cases) {
            activity.fill(c[0] as String, c[1] as String, c[2] as String, c[3] as Boolean)
            activity.v<TextView>(R.id.register_activity_btn).tap()
            assertEquals(c[4], toast())
        }
        // The code button checks only the phone; the other fields may be empty.
        activity.fill("1380013800", "", "", true)
        activity.v<TextView>(R.id.verify_code_image).tap()
        assertEquals("请输入正确的手机号码", toast())
        // A code the server never issued is refused, and the screen stays.
        activity.fill("13700137000", "000000", "123456", true)
        activity.v<TextView>(R.id.register_activity_btn).tap()
        waitUntil { toast() == "验证码错误" }
        assertFalse(activity.isFinishing)
        // An existing mobile gets no code.
        activity.fill("13800138000", "", "", true)
        activity.v<TextView>(R.id.verify_code_image).tap()
        waitUntil { toast() == "该手机号已注册" }
        activity.v<TextView>(R.id.title_bar_left).tap()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newUserRegistersThenLogsIn() {
        val controller = Robolectric.buildActivity(RegisterActivity::class.java).setup()
        val register = controller.get()
        // The agreement is unticked and the other fields are empty, because the code request needs
        // only the phone.
        register.fill("13700137000", "", "", false)
        val codeButton = register.v<TextView>(R.id.verify_code_image)
        codeButton.tap()
        waitUntil { toast() == "验证码已经发送" }
        // The button shows a countdown and stays disabled while it runs.
        waitUntil(3000) { codeButton.text.toString() == "58秒后重试" }
        assertFalse(codeButton.isEnabled)
        // The code the server issued is read from its sms_codes table, where it is the first
        // entry.
        val code = server.table("sms_codes")[0].asJsonObject["code"].asString
        register.fill("13700137000", code, "secret1", true)
        register.v<TextView>(R.id.register_activity_btn).tap()
        waitUntil { toast() == "注册成功!" }
        assertTrue(register.isFinishing)
        controller.destroy()
        // After destroy, the agreement text still opens a page with the agreement url.
        register.v<TextView>(R.id.tv_agreement).tap()
        assertEquals("http://agreement.example/xieyi.html", nextStarted()!!.getStringExtra("url"))

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.v<TextView>(R.id.login_register).tap()
        assertEquals(RegisterActivity::class.java.name, nextStarted()!!.component!!.className)
        login.v<EditText>(R.id.login_phone).setText("13700137000")
        login.v<EditText>(R.id.login_password).setText("secret2")
        login.v<TextView>(R.id.login_btn).tap()
        // A wrong password is refused and leaves the user logged out.
        waitUntil { toast() == "手机号或密码错误" }
        assertFalse(BaseApp.isLogin())
        login.v<EditText>(R.id.login_password).setText("secret1")
        login.v<TextView>(R.id.login_btn).tap()
        waitUntil { BaseApp.isLogin() }
        val stored = server.table("users").map { it.asJsonObject }.first { it["mobile"].asString == "13700137000" }
        // The token saved locally is the one the server stored for the new user.
        assertEquals(stored["token"].asString, PrefereUtils.getInstance().token)
        assertEquals("13700137000", PrefereUtils.getInstance().lastPhone)
        // A successful login leaves a sticky UIEvent with flag 0x555, the same flag that reloads
        // the Mine tab in MineFragmentTest.
        assertEquals(0x555, EventBus.getDefault().getStickyEvent(UIEvent::class.java).flag)
        assertTrue(login.isFinishing)
    }
}
