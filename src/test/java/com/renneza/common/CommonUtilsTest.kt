package com.renneza.common

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.renneza.common.app.BaseApp
import com.blankj.utilcode.util.Utils
import com.renneza.common.base.EasyBottomSheetDialogFragment
import com.renneza.common.base.EasyDialogFragment
import com.renneza.common.ext.click
import com.renneza.common.http.RetrofitFactory
import com.renneza.common.utils.SPUtils
import com.renneza.common.utils.Trace
import com.renneza.common.utils.console.Console
import com.renneza.common.utils.console.ConsoleListener
import com.renneza.common.utils.console.ConsoleMessage
import com.renneza.common.utils.dialog.DialogUtils
import com.renneza.common.utils.dialog.TwoButtonDialogFragment
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {

    @Before
    fun init() {
        BaseApp.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun spUtilsDefaultsAndStoredValues() {
        assertNull(SPUtils.getString("k"))
        assertEquals(-1L, SPUtils.getLong("k"))
        assertEquals(-1, SPUtils.getInt("k"))
        assertTrue(SPUtils.getBoolean("k"))
        SPUtils.putString("k", "v", commit = true)
        SPUtils.putBoolean("b", false)
        assertEquals("v", SPUtils.getString("k"))
        assertFalse(SPUtils.getBoolean("b"))
        SPUtils.remove("k")
        assertNull(SPUtils.getString("k"))
    }

    @Test
    fun retrofitClientSendsStoredTokenAsFrontTokenHeader() {
        val headers = mutableListOf<String?>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            headers += exchange.requestHeaders.getFirst(RetrofitFactory.HEADER_FRONT_TOKEN)
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/"
            RetrofitFactory.okHttpClient.newCall(Request.Builder().url(url).build()).execute().close()
            SPUtils.putString(RetrofitFactory.SP_KEY_TOKEN, "abc", commit = true)
            RetrofitFactory.okHttpClient.newCall(Request.Builder().url(url + "a").build()).execute().close()
            assertEquals(listOf("", "abc"), headers)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun easyDialogButtonsNotifyThenDismiss() {
        val activity = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        val dialog = EasyDialogFragment()
        dialog.listener = object : EasyDialogFragment.EasyDialogListener {
            override fun onConfirmClicked() { events += "confirm" }
            override fun onCancelClicked() { events += "cancel" }
            override fun onDismiss() { events += "dismiss" }
        }
        dialog.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<TextView>(R.id.common_easy_dialog_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("confirm", "dismiss"), events)

        val again = EasyDialogFragment()
        again.listener = dialog.listener
        again.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        again.requireView().findViewById<TextView>(R.id.common_easy_dialog_cancel)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("confirm", "dismiss", "cancel", "dismiss"), events)
    }

    @Test
    fun twoButtonDialogShowsTextsAndReportsClicks() {
        val activity = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        DialogUtils.showTwoButtonsDialog(activity, "删除吗?", "取消", "删除", object : TwoButtonDialogFragment.Listener {
            override fun onLeftButtonClick() { clicks += "left" }
            override fun onRightButtonClick() { clicks += "right" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<TwoButtonDialogFragment>().single()
        val view = dialog.requireView()
        assertEquals("删除吗?", view.findViewById<TextView>(R.id.dialog_two_button_content)!!.text.toString())
        view.findViewById<TextView>(R.id.dialog_two_button_left)!!.performClick()
        view.findViewById<TextView>(R.id.dialog_two_button_right)!!.performClick()
        assertEquals(listOf("left", "right"), clicks)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun dialogsSurviveRecreationAndTheTwoButtonOneClosesWithoutItsListener() {
        val controller = Robolectric.buildActivity(OrderActivity::class.java).setup()
        DialogUtils.showTwoButtonsDialog(controller.get(), "删除吗?", "取消", "删除", object : TwoButtonDialogFragment.Listener {})
        EasyBottomSheetDialogFragment(R.layout.common_easy_dialog).show(controller.get().supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = controller.get().supportFragmentManager.fragments
        assertNotNull((fragments.single { it is EasyBottomSheetDialogFragment }).requireView().findViewById(R.id.common_easy_dialog_confirm))
        assertTrue(fragments.none { it is TwoButtonDialogFragment })
    }

    @Test
    fun retrofitClientAnswersFromCacheWhenOffline() {
        var hits = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.responseHeaders.add("Cache-Control", "no-cache")
            exchange.sendResponseHeaders(200, 1)
            exchange.responseBody.use { it.write("${++hits}".toByteArray()) }
        }
        server.start()
        try {
            Utils.init(RuntimeEnvironment.getApplication())
            val request = Request.Builder().url("http://127.0.0.1:${server.address.port}/cached").build()
            assertEquals("1", RetrofitFactory.okHttpClient.newCall(request).execute().body!!.string())
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            assertEquals("1", RetrofitFactory.okHttpClient.newCall(request).execute().body!!.string())
            assertEquals(1, hits)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun traceEndReportsWhetherBeginWasFound() {
        assertFalse(Trace.end("never"))
        Trace.begin("work")
        assertTrue(Trace.end("work"))
        assertFalse(Trace.end("work"))
        Trace.begin(String::class.java, remember = true)
        assertTrue(Trace.end())
    }

    @Test
    fun consoleKeepsLastHundredAndTellsListeners() {
        val added = mutableListOf<String>()
        var backlog = 0
        repeat(105) { Console.addMessage("t$it", "c") }
        Console.register("test", object : ConsoleListener {
            override fun notifyAdd(msg: ConsoleMessage) { added += msg.title }
            override fun notifyAddAll(msgs: List<ConsoleMessage>) {
                backlog = msgs.size
                assertEquals("t5", msgs.first().title)
            }
        })
        assertEquals(100, backlog)
        Console.addMessage("new", "c")
        assertEquals(listOf("new"), added)
        Console.unregister("test")
        Console.addMessage("after", "c")
        assertEquals(listOf("new"), added)
    }

    @Test
    fun clickIsDebouncedPerViewForOneSecond() {
        val context = RuntimeEnvironment.getApplication()
        val a = TextView(context)
        val b = TextView(context)
        var count = 0
        a.click { count++ }
        b.click { count++ }
        a.performClick(); a.performClick(); b.performClick()
        assertEquals(2, count)
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS)
        a.performClick()
        assertEquals(3, count)
    }
}
