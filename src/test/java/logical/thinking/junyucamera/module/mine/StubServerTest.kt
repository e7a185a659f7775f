package logical.thinking.junyucamera.module.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.renneza.common.app.BaseApp
import com.renneza.common.utils.SPUtils
import logical.thinking.junyucamera.http.HttpService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.Duration

/** The camera module pointed at a fresh stand-in server on 127.0.0.1; user 1 of the seed signed in when asked. */
abstract class StubServerTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        BaseApp.init(RuntimeEnvironment.getApplication())
        // as utilcode's start-up provider does in the app: on the main thread, before a request thread first needs it
        Utils.init(RuntimeEnvironment.getApplication())
        server = StubServer.start(0)
        SPUtils.putString(HttpService.SP_KEY_BASE_URL, server.url() + "smart-camera/", true)
    }

    @After
    fun stopServer() = server.stop()

    fun signIn() = SPUtils.putString("token", "camera-token-1", true)

    fun user(phone: String) = server.table("cameraUsers").map { it.asJsonObject }.firstOrNull { it["phone"]?.asString == phone }

    inline fun <reified T : Activity> open(intent: android.content.Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(T::class.java) else Robolectric.buildActivity(T::class.java, intent)).setup().get()

    /** Runs the main looper until the condition holds (replies come back from IO threads), bounded. */
    fun await(what: String = "the reply", until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("$what never came", until())
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.let(::textOf)

    private fun textOf(v: View): String? =
        if (v is TextView) v.text.toString() else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { textOf(g.getChildAt(it)) } }

    fun awaitToast(text: String) = await("toast $text") { lastToast() == text }

    /** A tap, after the per-view one-second tap lock of the earlier tap has passed. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001))
        assertTrue(view.performClick())
    }

    fun tapExpectingToast(view: View, text: String) {
        tap(view)
        awaitToast(text)
    }

    fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    fun assertStarted(activity: Activity, clazz: Class<*>) = assertEquals(clazz.name, started(activity)?.component?.className)
}
