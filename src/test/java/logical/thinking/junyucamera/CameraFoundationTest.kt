package logical.thinking.junyucamera

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.renneza.common.app.BaseApp
import logical.thinking.junyucamera.base.adapter.BaseAdapter
import logical.thinking.junyucamera.base.adapter.BaseViewHolder
import logical.thinking.junyucamera.http.entity.UserSetting
import logical.thinking.junyucamera.module.camera.fragment.RtpService
import logical.thinking.junyucamera.push.HttpServer
import logical.thinking.junyucamera.utils.getSetting
import logical.thinking.junyucamera.utils.setSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/** One HTTP exchange with 127.0.0.1: status and body. */
fun http(url: String, form: String? = null): Pair<Int, String> {
    val c = URL(url).openConnection() as HttpURLConnection
    if (form != null) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
    }
    val code = c.responseCode
    return code to ((if (code < 400) c.inputStream else c.errorStream).use { it.readBytes().toString(Charsets.UTF_8) })
}

fun freePort() = ServerSocket(0).use { it.localPort }

@RunWith(RobolectricTestRunner::class)
class CameraFoundationTest {

    @Before
    fun init() {
        BaseApp.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun settingsDefaultThenSavedAndReadBack() {
        val s = getSetting()
        assertEquals(listOf("admin", "admin", 8080, 8083, "16:9"), listOf(s.user_name, s.password, s.http_port, s.rtsp_port, s.width_ratio))
        assertTrue(File(s.sd_path).isDirectory)
        setSetting(UserSetting().apply { user_name = "cam"; is_route = true; brightness = 0.2f })
        val back = getSetting()
        assertEquals(listOf<Any>("cam", true, 0.2f), listOf(back.user_name, back.is_route, back.brightness))
    }

    @Test
    fun embeddedServerServesLoginPageAndChecksPasswordOnSettingsPort() {
        val port = freePort()
        setSetting(getSetting().apply { http_port = port; password = "secret" })
        val server = HttpServer()
        server.start()
        try {
            val base = "http://127.0.0.1:$port"
            fun stream() = (URL("$base/live.flv").openConnection() as HttpURLConnection).run { responseCode.also { disconnect() } }
            assertEquals(403, stream())
            val (code, page) = http("$base/")
            assertEquals(200, code)
            assertTrue(page.contains("/login"))
            assertEquals(200, http("$base/player.html").first)
            assertEquals(400 to "账号或密码错误!", http("$base/login", "account=admin&password=admin"))
            assertEquals(200 to """{"code":"00","data":"/player.html"}""", http("$base/login", "account=admin&password=secret"))
            assertEquals(200, stream())
        } finally {
            server.stop()
        }
    }

    @Test
    fun embeddedServerRefusesOthersWhileStreaming() {
        val port = freePort()
        setSetting(getSetting().apply { http_port = port })
        val server = HttpServer()
        server.start()
        try {
            RtpService.startPreview(null)
            RtpService.startPush("flv")
            assertEquals(400 to "仅允许一人连接!", http("http://127.0.0.1:$port/"))
            RtpService.stopPreview()
            assertEquals(200, http("http://127.0.0.1:$port/").first)
        } finally {
            RtpService.stopPreview()
            server.stop()
        }
    }

    @Test
    fun baseAdapterReportsEveryAddedRowAndInflatesTheHeaderLayout() {
        val adapter = object : BaseAdapter<String>(R.layout.recycler_item_dialog_connected_device) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {}
        }
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        adapter.addHeader(R.layout.item_thumb)
        adapter.addDatas(listOf("a", "b", "c"))
        assertEquals(listOf(0 to 1, 1 to 3), inserted)
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        assertEquals(listOf(R.id.item_thumb_iv, R.id.connected_device_item), (0..1).map { adapter.onCreateViewHolder(parent, adapter.getItemViewType(it)).itemView.id })
    }
}
