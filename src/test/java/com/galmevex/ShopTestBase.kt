package com.galmevex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.galmevex.global.AppConfig
import com.galmevex.global.BaseApp
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

/** Runs the stand-in server for each test, points the app at it and clears the app's static login state. */
abstract class ShopTestBase {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        AppConfig.ENDPOINT = server.url()
        AppState.reset()
        EventBus.getDefault().removeAllStickyEvents()
    }

    @After
    fun stopServer() = server.stop()

    /** Logs in as a seeded user by the token stored with it. */
    fun loginAs(phone: String) = BaseApp.saveUserInfo(phone, "", "token-$phone")

    fun user(id: Int) = server.table("users").map { it.asJsonObject }.first { it["id"].asInt == id }

    /** Runs the main looper until cond holds (replies arrive from the network threads). */
    fun waitUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun View.tap() = check(performClick())

    fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
}

/** The next request to path fails with error (an ApiError answers with its code, anything else with HTTP 500); later ones are answered as before. */
fun StubServer.failOnce(path: String, error: Exception) {
    @Suppress("UNCHECKED_CAST")
    val real = (StubServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(this) as Map<String, StubServer.Handler>).getValue(path)
    var failed = false
    route(path) { if (failed) real.handle(it) else { failed = true; throw error } }
}
