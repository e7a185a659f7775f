package com.galmevex.goods

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galmevex.global.AppConfig
import com.galmevex.AppState
import com.galmevex.global.BaseApp
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** Runs the stand-in server for each test and points the app at it; each test starts logged out. */
abstract class GoodsTestSupport {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        AppConfig.ENDPOINT = server.url()
        AppState.reset()
    }

    @After
    fun stopServer() = server.stop()

    /** Logs in as the seeded user with the token the server issued. */
    fun login() = BaseApp.saveUserInfo("13800000001", "123456", "token-13800000001")

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClassName("com.galmevex", cls.name)).setup().get()

    /** Runs the main looper (and its clock, for layout frames) until cond holds (the server answers on other threads), for at most 5 s. */
    fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    fun Activity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The server's stored row of table whose id is id. */
    fun row(table: String, id: Int) = server.table(table).map { it.asJsonObject }.first { it.get("id").asInt == id }

    /** The popup window shown last (null when none was shown). */
    fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    fun View.click(id: Int) = findViewById<View>(id)!!.performClick()

    fun View.visibilityOf(id: Int) = findViewById<View>(id)!!.visibility
}
