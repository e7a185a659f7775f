/*
 * Robolectric tests for the USB camera fragment and two of its sibling screens, run against a
 * fresh in-process stub server for each test. init creates the server, points the stored base URL
 * and token at it, and hosts a new USBCameraFragment in a plain AppCompatActivity. Tests drive the
 * fragment by taps, EventBus messages and a simulated USB attach broadcast, then check its fields,
 * RtpService's static state and the rows the stub server stored. stop ends any preview and the
 * server, so the static RtpService does not carry a preview into the next test.
 */
package logical.thinking.junyucamera

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renneza.common.app.BaseApp
import com.renneza.common.http.RetrofitFactory
import com.renneza.common.utils.SPUtils
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.module.camera.activity.DeviceInfoActivity
import logical.thinking.junyucamera.module.camera.activity.SettingActivity
import logical.thinking.junyucamera.module.camera.activity.VideoEditActivity
import logical.thinking.junyucamera.module.camera.fragment.RtpService
import logical.thinking.junyucamera.module.camera.fragment.USBCameraFragment
import com.pedro.encoder.input.gl.render.filters.BrightnessFilterRender
import logical.thinking.junyucamera.push.MessageWrap
import logical.thinking.junyucamera.utils.ExpirationUtils
import logical.thinking.junyucamera.utils.getSetting
import logical.thinking.junyucamera.utils.setSetting
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import stub.server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraFragmentTest {
    private lateinit var server: StubServer
    private lateinit var host: AppCompatActivity
    private lateinit var fragment: USBCameraFragment

    @Before
    fun init() {
        BaseApp.init(RuntimeEnvironment.getApplication())
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        // The address is read back through url(), so no test depends on a fixed port.
        server = StubServer.start(0)
        // Both preferences are written before the fragment is created, so any request it makes
        // while starting already goes to this test's server with this token.
        SPUtils.putString(HttpService.SP_KEY_BASE_URL, server.url() + "smart-camera/")
        SPUtils.putString(RetrofitFactory.SP_KEY_TOKEN, "camera-token-1")
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = USBCameraFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @After
    fun stop() {
        // RtpService is reached statically and outlives the test, so the preview is stopped before
        // the next test's attachCamera waits on isPreview.
        RtpService.stopPreview()
        server.stop()
    }

    private fun post(message: String) {
        // Messages go through the default EventBus, the same path the app's push messages use, so
        // the fragment must already be subscribed when post is called.
        EventBus.getDefault().post(MessageWrap(message))
        until { true }
    }

    @Test
    fun startWithoutCameraToastsAndToolbarFollowsHideShow() {
        post("start")
        assertEquals("请连接摄像头", toastText())
        post("hide")
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.toolbar)!!.visibility)
        post("show")
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.toolbar)!!.visibility)
    }

    @Test
    fun settingsIconOpensSettingsWhileNotPreviewing() {
        fragment.requireView().findViewById<View>(R.id.mSetting)!!.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun lanLiveShowsQrAndServesUntilClose() {
        val port = freePort()
        // The free port is saved in the stored settings and also copied into fragment.userSetting,
        // because the fragment keeps its own settings object and would otherwise use the old port.
        setSetting(getSetting().apply { http_port = port })
        fragment.userSetting = getSetting()
        fragment.requireView().findViewById<View>(R.id.btn_lan_live)!!.performClick()
        until { fragment.codeDialog?.isShowing == true }
        // Only the status code, the first element of the pair, is checked: the LAN server must
        // answer on the chosen port while the QR dialog is showing.
        assertEquals(200, http("http://127.0.0.1:$port/").first)
        post("close")
        assertFalse(fragment.codeDialog!!.isShowing)
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the given type, or null when no view matches.
     */
    private fun find(v: View, type: Class<*>): View? = if (type.isInstance(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** Taps 直播 and returns the category list once both categories are in it. */
    private fun liveTypeList(): ListView {
        fragment.requireView().findViewById<View>(R.id.btn_live)!!.performClick()
        var list: ListView? = null
        // The list is searched for again on every check, because it may not exist yet. The wait
        // ends only once its adapter holds both live categories.
        until { list = find(host.window.decorView, ListView::class.java) as ListView?; list?.adapter?.count == 2 }
        return list!!
    }

    @Test
    fun liveButtonListsLiveTypesAndPickSetsCategory() {
        val list = liveTypeList()
        // The list is measured and laid out so that getView and performItemClick act on a list
        // with real bounds.
        list.measure(0, 0)
        list.layout(0, 0, 500, 500)
        val row = list.adapter.getView(1, null, list)
        assertEquals("美食", (row as TextView).text)
        // Picking position 1, the second category, is expected to set liveTypeId to "2".
        // pickLiveType(0) in a later test gives typeId "1".
        list.performItemClick(row, 1, 1)
        assertEquals("2", fragment.liveTypeId)
    }

    /** Attaches the USB camera (VID 68F, PID 3851) as the system reports it, so the fragment opens its preview. */
    private fun attachCamera() {
        val device = android.hardware.usb.UsbDevice.Builder("/dev/bus/usb/001/002", 0x68F, 0x3851, 0, 0, 0, "cam", "cam", "2.0",
            arrayOf(), "1", false, false, false, false, true)
            .build(object : android.hardware.usb.IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "1" })
        val usb = host.getSystemService(android.content.Context.USB_SERVICE) as android.hardware.usb.UsbManager
        // The device is registered with the shadow UsbManager and granted permission before the
        // broadcast, so the fragment can find it when it handles the attach.
        shadowOf(usb).addOrUpdateUsbDevice(device, true)
        host.sendBroadcast(Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(android.hardware.usb.UsbManager.EXTRA_DEVICE, device))
        until { RtpService.isPreview() }
    }

    private fun pickLiveType(position: Int) {
        val list = liveTypeList()
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    @Test
    fun pickedCategoryOpensALiveThatIsListedAndLiveAgainEndsExactlyIt() {
        // A second, unrelated live of user 1, in category 2 and with status 0. It must still be 0
        // at the end, which shows that ending the live changes only the fragment's own liveId.
        val other = com.google.gson.JsonObject().apply { addProperty("liveId", "7"); addProperty("userId", "1"); addProperty("typeId", "2"); addProperty("liveStatus", 0) }
        server.table("lives").add(other)
        attachCamera()
        pickLiveType(0)
        until { RtpService.usb!!.isStreaming }
        val live = server.table("lives").map { it.asJsonObject }.single { it["liveId"].asString == fragment.liveId }
        // The new row must carry the token's user 1, the picked category 1, status 0 and the push
        // address stored in the stub's rtmps table.
        assertEquals(listOf("1", "1", "0", "rtmp://live.example/app/s1"), listOf("userId", "typeId", "liveStatus", "liveUrl").map { live[it].asString })
        assertTrue(http(server.url() + "smart-camera/front/live/getLiveList?typeId=1").second.contains("\"liveId\":\"${fragment.liveId}\""))

        fragment.requireView().findViewById<View>(R.id.btn_live)!!.performClick()
        // Tapping btn_live a second time must both stop the push and set this live's status to 1.
        until { !RtpService.usb!!.isStreaming && live["liveStatus"].asInt == 1 }
        assertEquals(0, other["liveStatus"].asInt)
    }

    @Test
    fun aRefusedOpenLiveShowsItsMessageAndPushesNothing() {
        // With no stored push address, opening a live must fail. The fragment must then neither
        // stream nor keep a liveId.
        server.table("rtmps").asList().clear()
        attachCamera()
        pickLiveType(0)
        until { toastText() == "请先设置直播推流地址" }
        assertFalse(RtpService.usb!!.isStreaming)
        assertEquals(null, fragment.liveId)
    }

    @Test
    fun brightnessIsFilteredAndSavedAndStopReportsPullOut() {
        fragment.requireView().findViewById<android.widget.SeekBar>(R.id.sb_brightness)!!.progress = 60
        // Setting progress to 60 is expected to end up as brightness 0.2, both in the saved
        // settings and in the first RtpService filter.
        until { getSetting().brightness == 0.2f }
        assertEquals(0.2f, (RtpService.filters[0] as BrightnessFilterRender).brightness)
        // A device record for user 1 with no endTime. stopCamera must fill that field in, even
        // though no camera was attached in this test.
        val record = com.google.gson.JsonObject().apply { addProperty("userId", "1"); addProperty("deviceId", "5") }
        server.table("deviceRecords").add(record)
        fragment.stopCamera()
        until { record.has("endTime") }
    }

    @Test
    fun stopWithTheNetworkDownStillReleasesTheCamera() {
        attachCamera()
        assertTrue(fragment.mCameraClient != null)
        // The server is stopped first, so any report sent while stopping fails. The camera client
        // must still be cleared.
        server.stop()
        fragment.stopCamera()
        until { fragment.mCameraClient == null }
    }

    @Test
    fun deviceInfoWithoutDeviceAndExpiredDialog() {
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        // With no USB device present, the name is empty and both ids are left blank in the
        // "VID_&PID_" pattern.
        assertEquals(listOf("2.0", "", "VID_&PID_"), listOf(R.id.tv_version, R.id.tv_usb_name, R.id.tv_usb_id).map { info.v<TextView>(it).text.toString() })
        ExpirationUtils.showDialog(info)
        assertEquals("此应用已过期", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text)!!.text)
    }

    @Test
    fun videoEditShowsThumbsAndExportCopiesToMoviesAndReturnsUri() {
        // 100,000 bytes of a repeating pattern, so the byte-for-byte check at the end catches a
        // truncated or altered copy.
        val src = File(host.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(100_000) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(src.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10500")
        // Frames are registered at 0, 3 and 6 s (in microseconds, the unit getFrameAtTime uses)
        // within the 10.5 s duration. These match the three thumbnails the test waits for.
        for (t in 0L..2L) ShadowMediaMetadataRetriever.addFrame(src.path, t * 3_000_000, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        val c = Robolectric.buildActivity(VideoEditActivity::class.java, Intent().putExtra("video", src.path)).setup()
        until { c.get().adapter.data.size == 3 } // one thumb per 3 s
        c.get().findViewById<View>(R.id.fl_my_toolbar_right_icon_container)!!.performClick()
        until { c.get().isFinishing }
        val result = shadowOf(c.get())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The exported file is reached through the path of the result Uri. Its name must start
        // with "juyucamera_" and its bytes must equal the source.
        val out = File(result.resultIntent.data!!.path!!)
        assertTrue(out.name.startsWith("juyucamera_"))
        assertTrue(src.readBytes().contentEquals(out.readBytes()))
    }
}
