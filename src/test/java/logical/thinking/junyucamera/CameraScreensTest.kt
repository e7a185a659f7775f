/*
 * Robolectric tests drive the camera-side screens against a local stub HTTP server: the RTMP list
 * and add screens, the settings rows, the connected-device adapter and the live application form.
 * Before each test, init points the app's base URL at the stub and stores a login token in
 * SPUtils. Each test then builds an activity, taps views and waits with until for replies that
 * arrive off the main thread. It finally checks views, toasts, saved settings or the stub's
 * tables. The top-level helpers until, v and toastText are shared by every test, and stop shuts
 * the server after each one.
 */
package logical.thinking.junyucamera

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renneza.common.app.BaseApp
import com.renneza.common.http.RetrofitFactory
import com.renneza.common.utils.SPUtils
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.module.camera.activity.RTMPAddActivity
import logical.thinking.junyucamera.module.camera.activity.RTMPSettingActivity
import logical.thinking.junyucamera.module.camera.activity.SettingActivity
import logical.thinking.junyucamera.module.camera.activity.SubmitLiveApplicationActivity
import logical.thinking.junyucamera.module.camera.adapter.ConnectedDeviceAdapter
import logical.thinking.junyucamera.module.mine.activity.LoginActivity
import logical.thinking.junyucamera.utils.getSetting
import logical.thinking.junyucamera.view.MySettingItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.io.File
import java.time.Duration

/** Runs the main looper until cond holds (network replies arrive on other threads). */
fun until(cond: () -> Boolean) {
    // Allows 300 rounds with a 20 ms sleep each, about six seconds plus idle time. The looper is
    // idled before every check so that callbacks posted by network replies get to run.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(20)
    }
    fail("condition not met")
}

/**
 * The non-null assertion makes a missing id throw at the lookup itself rather than at a later use.
 */
fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

/** Text of the latest toast (utilcode's ToastUtils shows it in its own view). */
fun toastText(): String? {
    // Idling first lets a toast that was posted to the main looper actually be shown before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle()
    // Returns null when no toast has been shown or its view has no android.R.id.message TextView.
    return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}

@RunWith(RobolectricTestRunner::class)
class CameraScreensTest {
    private lateinit var server: StubServer

    @Before
    fun init() {
        BaseApp.init(RuntimeEnvironment.getApplication())
        // what utilcode's own content provider does at app start (library manifests are not merged here)
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        // The stub's real address is read back through server.url() rather than assumed.
        server = StubServer.start(0)
        // Request paths of the app resolve under the "smart-camera/" prefix on the stub.
        SPUtils.putString(HttpService.SP_KEY_BASE_URL, server.url() + "smart-camera/")
        // A non-empty token means logged in; tests that need the logged-out path overwrite it with
        // "".
        SPUtils.putString(RetrofitFactory.SP_KEY_TOKEN, "camera-token-1")
    }

    @After
    fun stop() = server.stop()

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so this works
     * only while every row is on screen, which holds for the short lists used here.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map {
        val row = rv.findViewHolderForAdapterPosition(it)!!.itemView
        row.findViewById<TextView>(R.id.tv_address)!!.text.toString() to row.findViewById<Button>(R.id.enable_btn)!!
    }

    @Test
    fun rtmpListAddAndEnable() {
        val list = Robolectric.buildActivity(RTMPSettingActivity::class.java).setup()
        val rv = list.get().v<RecyclerView>(R.id.rv)
        // Only one RTMP entry exists on the stub at the start.
        until { rv.adapter!!.itemCount == 1 }
        assertEquals("禁用", rows(rv)[0].second.text)
        list.get().v<Button>(R.id.add_btn).performClick()
        // add_btn only records the start of RTMPAddActivity; Robolectric does not launch it, so
        // the next lines build that screen separately.
        assertEquals(RTMPAddActivity::class.java.name, shadowOf(list.get()).nextStartedActivity.component!!.className)

        val add = Robolectric.buildActivity(RTMPAddActivity::class.java).setup().get()
        add.v<EditText>(R.id.et_rtmp_address_input).setText("rtmp://push.example/live")
        // The first confirm has only the address filled in, so it is refused with a toast instead
        // of sending a request.
        add.v<TextView>(R.id.tv_confirm).performClick()
        assertEquals("请输入推流码", toastText())
        add.v<EditText>(R.id.et_rtmp_name_input).setText("key2")
        add.v<TextView>(R.id.tv_confirm).performClick()
        // The add screen finishes once the add request has succeeded.
        until { add.isFinishing }
        assertEquals("添加成功", toastText())

        // Cycling the list through pause, stop, restart, start and resume makes it reload, and the
        // new entry appears second.
        list.pause().stop().restart().start().resume()
        until { rv.adapter!!.itemCount == 2 }
        assertEquals(listOf("禁用", "启用"), rows(rv).map { it.second.text })
        // Tapping the second row's button swaps the two labels, so turning one entry on turns the
        // other off in the list.
        rows(rv)[1].second.performClick()
        until { rows(rv).map { it.second.text } == listOf("启用", "禁用") }
    }

    @Test
    fun rtmpListWithoutLoginOpensLoginAndCloses() {
        SPUtils.putString(RetrofitFactory.SP_KEY_TOKEN, "")
        val list = Robolectric.buildActivity(RTMPSettingActivity::class.java).setup().get()
        // With no token, the list screen closes itself and starts LoginActivity.
        until { list.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    /**
     * Acts on whichever dialog opened last, so it must follow the click that opens the dialog.
     */
    private fun dialogInput(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_input)!!.setText(text)
        dialog.findViewById<TextView>(R.id.tv_confirm)!!.performClick()
    }

    @Test
    fun settingsRowsSaveToUserSettingAndServer() {
        val c = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val a = c.get()
        // The 4G and save-to-SD rows change getSetting at once, so no wait is needed.
        a.v<MySettingItem>(R.id.msi_4g).performClick()
        assertTrue(getSetting().is_restriction)
        a.v<MySettingItem>(R.id.msi_save_sd).performClick()
        assertTrue(getSetting().is_route)

        a.v<MySettingItem>(R.id.msi_rtmp_url).performClick()
        dialogInput("rtmp://new.example/app")
        // The URL row updates the local setting only after its request, so the test waits, then
        // checks the stub's first rtmps row for the same streamAddress.
        until { getSetting().route == "rtmp://new.example/app" }
        assertEquals("rtmp://new.example/app", StubServer.str(server.table("rtmps")[0].asJsonObject, "streamAddress"))

        a.v<MySettingItem>(R.id.msi_username).performClick()
        dialogInput("cam")
        a.v<MySettingItem>(R.id.msi_http_port).performClick()
        dialogInput("9090")
        a.v<MySettingItem>(R.id.msi_ratio).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_4_3_container)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm)!!.performClick()
        // The remaining values are checked after pausing; password keeps "admin" because no row
        // changed it.
        c.pause()
        val s = getSetting()
        assertEquals(listOf<Any>("cam", 9090, "4:3", "admin"), listOf(s.user_name, s.http_port, s.width_ratio, s.password))
    }

    /** With the server down the three RTMP rows keep their values, and nothing reaches the crash handler. */
    @Test
    fun rtmpRowsWithTheServerDownKeepTheirValues() {
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val crashes = mutableListOf<Throwable>()
        // The handler records any throwable on the main thread instead of letting it end the test;
        // the finally block removes it again.
        Looper.getMainLooper().thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            server.stop()
            for (id in listOf(R.id.msi_rtmp_url, R.id.msi_rtmp_title, R.id.msi_rtmp_name)) {
                a.v<MySettingItem>(id).performClick()
                dialogInput("rtmp://down.example/app")
                // until { true } just idles the looper once; 25 rounds with sleeps give each
                // failing request time to report back.
                repeat(25) { until { true }; Thread.sleep(20) }
            }
        } finally {
            Looper.getMainLooper().thread.uncaughtExceptionHandler = null
        }
        assertEquals(listOf<Throwable>(), crashes)
        val s = getSetting()
        // All three values stay at the empty strings they started with.
        assertEquals(listOf("", "", ""), listOf(s.route, s.title, s.secret))
    }

    @Test
    fun connectedDeviceRowsShowTheDeviceNames() {
        val a = ConnectedDeviceAdapter().apply { setNewData(mutableListOf("USB Camera", "cam 2")) }
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Each holder is created and bound by hand without a RecyclerView, and each row view is
        // itself a TextView.
        val rows = (0..1).map { i -> a.onCreateViewHolder(parent, a.getItemViewType(i)).also { a.onBindViewHolder(it, i) }.itemView as TextView }
        assertEquals(listOf("USB Camera", "cam 2"), rows.map { it.text.toString() })
    }

    /** Taps a photo slot and answers the camera intent with a picture file. */
    private fun takePhoto(a: SubmitLiveApplicationActivity, slot: Int) {
        a.v<View>(slot).performClick()
        // The tap started a capture intent whose EXTRA_OUTPUT names the file to fill.
        val capture = shadowOf(a).nextStartedActivity
        val uri = capture.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(uri.path!!).writeBytes(byteArrayOf(1, 2, 3))
        // Delivering RESULT_OK for that same intent makes the activity treat the photo as taken.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, Intent())
    }

    @Test
    fun liveApplicationUploadsPhotosServerChecksThenSubmits() {
        val a = Robolectric.buildActivity(SubmitLiveApplicationActivity::class.java).setup().get()
        for (slot in listOf(R.id.frontRl, R.id.backRl, R.id.faceRv)) takePhoto(a, slot)
        a.v<EditText>(R.id.nameTv).setText("张三")
        a.v<EditText>(R.id.telTv).setText("13800000002")
        a.v<EditText>(R.id.idcardTv).setText("1234")
        fun submit(toast: String?) {
            // Advancing the clock by one second gets past the button's tap guard before every
            // submit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps for a second
            a.v<View>(R.id.submitBtn).performClick()
            if (toast != null) until { toastText() == toast }
        }
        // Without a token the photo upload fails with "上传图片出错".
        SPUtils.putString(RetrofitFactory.SP_KEY_TOKEN, "")
        submit("上传图片出错")
        SPUtils.putString(RetrofitFactory.SP_KEY_TOKEN, "camera-token-1")
        // With the token back the upload passes, and the ID number "1234" is refused, so the
        // screen stays open.
        submit("身份证号格式不正确")
        assertTrue(!a.isFinishing)
        a.v<EditText>(R.id.idcardTv).setText("11010119900101123X")
        submit(null)
        until { a.isFinishing }
        val apply = server.table("liveApplies")[0].asJsonObject
        assertEquals(listOf("0", "1"), listOf(StubServer.str(apply, "state"), StubServer.str(apply, "gender")))
        // The front ID photo was uploaded to the stub's files/ path before the application row was
        // stored.
        assertTrue(StubServer.str(apply, "idCardFront").startsWith(server.url() + "files/"))
    }
}
