package logical.thinking.junyucamera.community

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.renneza.common.app.BaseApp
import com.renneza.common.http.RetrofitFactory
import com.renneza.common.utils.SPUtils
import java.time.Duration
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.module.community.fragment.CommunityFragment
import logical.thinking.junyucamera.module.community.fragment.DynamicFragment
import logical.thinking.junyucamera.utils.isNeedLive
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

/** A camera screen that shows one CommunityFragment, as the camera's main screen does. */
class CommunityHost : BaseActivity(R.layout.view_empty) {
    override fun initView() {
        supportFragmentManager.beginTransaction().add(R.id.common_fl_content, CommunityFragment(), "community").commitNow()
    }
}

/** Runs the stand-in server for each test, points the camera module at it and logs in as the seeded user 1. */
abstract class CommunityTestSupport {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // Screens of earlier tests are never destroyed: a fresh bus keeps their subscribers from answering this test's posts.
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        BaseApp.init(RuntimeEnvironment.getApplication())
        Utils.init(RuntimeEnvironment.getApplication())
        server = StubServer.start(0)
        SPUtils.putString(HttpService.SP_KEY_BASE_URL, server.url() + "smart-camera/", true)
        SPUtils.putString(RetrofitFactory.SP_KEY_TOKEN, "camera-token-1", true)
        isNeedLive = true
    }

    @After
    fun stopServer() = server.stop()

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClassName("com.galmevex", cls.name)).setup().get()

    /** Runs the main looper (and its clock) until cond holds, for at most 5 s: the server answers on other threads. */
    fun waitUntil(what: () -> Any? = { "" }, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out ${what()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Lets the one-second tap lock of the click helpers pass. */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    /** The text of the last toast (the app's toasts carry it in their view's message). */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    fun waitToast(text: String) = waitUntil({ toast() }) { toast() == text }

    fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    fun Activity.text(id: Int) = window.decorView.text(id)

    fun View.tap(id: Int) = findViewById<View>(id)!!.performClick()

    fun View.selected(id: Int) = findViewById<View>(id)!!.isSelected

    fun View.visibilityOf(id: Int) = findViewById<View>(id)!!.visibility

    fun Activity.tap(id: Int) = window.decorView.tap(id)

    /** The laid-out rows of a list (measured and laid out at 480x800 first; no item animations keep old rows). */
    fun RecyclerView.rows(): List<View> {
        itemAnimator = null
        rootView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rootView.layout(0, 0, 480, 800)
        return (0 until childCount).map { getChildAt(it) }
    }

    fun CommunityHost.community() = supportFragmentManager.findFragmentByTag("community") as CommunityFragment

    /** The DynamicFragment of a type (0 hot, 1 following, 2 my shares), once created. */
    fun CommunityFragment.page(type: Int) = childFragmentManager.fragments
        .filterIsInstance<DynamicFragment>().first { it.requireArguments().getInt(DynamicFragment.ARG_TYPE) == type }

    fun CommunityFragment.feed(type: Int): RecyclerView = page(type).requireView().findViewById(R.id.rv_content)!!

    fun CommunityHost.page(type: Int) = community().page(type)

    fun CommunityHost.feed(type: Int) = community().feed(type)

    fun RecyclerView.row(content: String) = rows().first { it.findViewById<View>(R.id.tv_content) != null && it.text(R.id.tv_content) == content }

    fun RecyclerView.aliases() = rows().filter { it.findViewById<View>(R.id.tv_alias) != null }.map { it.text(R.id.tv_content) }

    /** The stored rows of a server table. */
    fun rows(table: String): List<JsonObject> = server.table(table).map { it.asJsonObject }

    /** Stores a post by userId in category type. */
    fun post(id: Int, userId: String, type: Int = 1, content: String = "动态$id") = server.table("dynamics").add(JsonObject().apply {
        addProperty("id", id); addProperty("userId", userId); addProperty("type", type); addProperty("content", content)
        addProperty("contentType", ""); addProperty("pictureOrVideo", ""); addProperty("createTime", "2024-06-01 10:00:00")
    })

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
