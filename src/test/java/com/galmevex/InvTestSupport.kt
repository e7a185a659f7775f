package com.galmevex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galmevex.global.AppConfig
import com.galmevex.global.BaseApp
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.Duration

/** Starts the stand-in server, points the app at it and logs in as the owner of shop 1. */
fun startShopServer(): StubServer {
    val server = StubServer.start(0)
    AppConfig.ENDPOINT = server.url()
    server.table("users").add(JsonParser.parseString("""{"id":7,"mobile":"13900000007","token":"tok-7","shop_id":1}"""))
    BaseApp.saveUserInfo("13900000007", "123456", "tok-7")
    return server
}

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** Idles the main looper until cond holds (network replies arrive from other threads). */
fun waitUntil(cond: () -> Boolean) {
    repeat(300) {
        idle()
        if (cond()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached; last toast: " + toast())
}

fun View.tap() {
    assertTrue(performClick())
    idle()
}

fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

fun Activity.text(id: Int): String = v<TextView>(id).text.toString()

fun View.text(id: Int): String = v<TextView>(id).text.toString()

/** Lays a list out at phone size so its rows exist, and returns row i. */
fun ViewGroup.row(i: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return getChildAt(i)
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** The intent of the screen started last (for a result or not): they are kept as a stack. */
fun Activity.lastStarted(): Intent = shadowOf(this).nextStartedActivity

/** The screen started last for a result, with its request code. */
fun Activity.lastForResult(): ShadowActivity.IntentForResult = shadowOf(this).nextStartedActivityForResult

/** Opens the screen of the intent as Android would. */
fun <T : Activity> Intent.open(clazz: Class<T>): T {
    assertEquals(clazz.name, component!!.className)
    return Robolectric.buildActivity(clazz, this).setup().get()
}

/** Hands the result this finished screen set back to the screen that started it with request. */
fun Activity.deliverTo(caller: Activity, request: Intent) {
    assertTrue(isFinishing)
    shadowOf(caller).receiveResult(request, shadowOf(this).resultCode, shadowOf(this).resultIntent)
    idle()
}
