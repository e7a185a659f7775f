/*
 * Drives the mine tab and the screens it opens: profile, birthday, feedback, the following list,
 * notices, about us, agreement and logout, all against the StubServer through the StubServerTest
 * helpers. Tests that need a user call signIn first. Seeded rows are added to server tables before
 * a screen opens, and the same tables are read back to check what the screen sent. MineHost hosts
 * MineFragment alone, and photo() builds TakePhoto results that are passed straight to takeSuccess
 * instead of through a real picker. Paged lists are driven by laying out rows with row(), and
 * ended() reads whether the BRVAH adapter was told the list is over.
 */
package logical.thinking.junyucamera.module.mine

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.renneza.common.utils.SPUtils
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.entity.Notice
import logical.thinking.junyucamera.module.mine.activity.AboutUsActivity
import logical.thinking.junyucamera.module.mine.activity.AgreementActivity
import logical.thinking.junyucamera.module.mine.activity.CompleteInfoActivity
import logical.thinking.junyucamera.module.mine.activity.FeedbackActivity
import logical.thinking.junyucamera.module.mine.activity.FollowingActivity
import logical.thinking.junyucamera.module.mine.activity.LoginActivity
import logical.thinking.junyucamera.module.mine.activity.NotifyActivity
import logical.thinking.junyucamera.module.mine.activity.NotifyDetailActivity
import logical.thinking.junyucamera.module.mine.fragment.MineFragment
import logical.thinking.junyucamera.push.FollowWrap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.devio.takephoto.model.TImage
import org.devio.takephoto.model.TResult
import java.io.File

/** Hosts the mine tab as the camera main screen does. */
class MineHost : BaseActivity(R.layout.view_empty) {
    /**
     * commitNow attaches the fragment before setup returns, so its views can be looked up right
     * after building the host.
     */
    override fun initView() {
        supportFragmentManager.beginTransaction().add(com.renneza.common.R.id.common_fl_content, MineFragment()).commitNow()
    }
}

/**
 * Tests of the mine tab and its screens, built on StubServerTest.
 */
@RunWith(RobolectricTestRunner::class)
class MineTest : StubServerTest() {

    /**
     * Writes a real 4×4 PNG so the upload has an image to send. The nanoTime file name keeps two
     * calls in one test from overwriting each other.
     */
    private fun photo(): TResult {
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "p${System.nanoTime()}.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return TResult.of(arrayListOf(TImage.of(file.path)))
    }

    /**
     * Unchecked cast: the caller names the item type, and a wrong type only fails when an item is
     * read.
     */
    private fun <T> adapterOf(rv: RecyclerView) = rv.adapter as BaseQuickAdapter<T, *>

    /**
     * Lays the list out 4000 px tall so that many rows get bound at once.
     * findViewHolderForAdapterPosition returns null for a row that was not laid out, and the !!
     * then throws. After the last row of a page is laid out, the tests wait for the next page.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The adapter has been told the list ended (BRVAH's "no more" footer). */
    private fun ended(adapter: BaseQuickAdapter<*, *>) =
        BaseQuickAdapter::class.java.getDeclaredField("mLoadMoreEnd").apply { isAccessible = true }.getBoolean(adapter)

    /**
     * A notice of user 1 whose title and content carry the id. The day of createTime is the id
     * padded to two digits, so a higher id is a later notice.
     */
    private fun notice(id: Int, read: Int) = JsonObject().apply {
        addProperty("id", "$id"); addProperty("userId", "1"); addProperty("title", "通知$id"); addProperty("content", "内容$id")
        addProperty("createTime", "2024-06-%02d 08:00:00".format(id)); addProperty("isRead", read)
    }

    /**
     * The seeded user 1 has nickname 小镜 and no gender. With no gender stored, female is shown
     * checked, and the birthday added here is read back.
     */
    @Test
    fun profileIsFilledSavedWithANewAvatarAndReadBack() {
        signIn()
        user("13800000001")!!.addProperty("dateOfBirth", "1990-01-02")
        val activity = open<CompleteInfoActivity>()
        val alias = activity.findViewById<EditText>(R.id.et_alias)!!
        await("the profile") { alias.text.toString() == "小镜" }
        assertTrue("no gender stored checks female", activity.findViewById<RadioButton>(R.id.rb_sex_female)!!.isChecked)
        assertEquals("1990-01-02", activity.findViewById<TextView>(R.id.tv_birthday)!!.text.toString())

        tap(activity.findViewById(R.id.ll_avatar_container)!!)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.common_dialog_album)!!.performClick()
        assertEquals(Intent.ACTION_GET_CONTENT, started(activity)!!.action)
        // Feeds the photo straight into the screen's TakePhoto callback, as if the album intent
        // had returned it.
        activity.takeSuccess(photo())

        alias.setText(" ")
        // A nickname of only a space counts as empty.
        tapExpectingToast(activity.findViewById(R.id.pb)!!, "请输入昵称")
        alias.setText("新昵称")
        activity.findViewById<RadioButton>(R.id.rb_sex_male)!!.isChecked = true
        tap(activity.findViewById(R.id.pb)!!)
        await("the save") { activity.isFinishing }
        val saved = user("13800000001")!!
        // Choosing male stores gender "0". The avatar is uploaded first, and its server URL under
        // files/ is saved as userImg.
        assertEquals(listOf("新昵称", "0", "1990-01-02"), listOf("nickName", "gender", "dateOfBirth").map { saved[it].asString })
        assertTrue(saved["userImg"].asString.startsWith(server.url() + "files/"))

        val again = open<CompleteInfoActivity>()
        await("the saved profile") { again.findViewById<EditText>(R.id.et_alias)!!.text.toString() == "新昵称" }
        assertTrue(again.findViewById<RadioButton>(R.id.rb_sex_male)!!.isChecked)
    }

    @Test
    fun pickedBirthdayIsSaved() {
        signIn()
        val activity = open<CompleteInfoActivity>()
        await("the profile") { activity.findViewById<EditText>(R.id.et_alias)!!.text.toString() == "小镜" }
        tap(activity.findViewById(R.id.ll_birthday_container)!!)
        // The birthday row opens a DatePickerDialog. Its month is zero-based, so updateDate with
        // month 2 shows 03 and is saved that way.
        val picker = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        picker.updateDate(2000, 2, 4)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2000-03-04", activity.findViewById<TextView>(R.id.tv_birthday)!!.text.toString())
        tap(activity.findViewById(R.id.pb)!!)
        await("the save") { activity.isFinishing }
        assertEquals("2000-03-04", user("13800000001")!!["dateOfBirth"].asString)
    }

    @Test
    fun feedbackNeedsContentCountsLettersAndSendsTextWithUploadedImages() {
        signIn()
        val activity = open<FeedbackActivity>()
        val submit = activity.findViewById<View>(R.id.toolbar)!!.findViewById<FrameLayout>(R.id.fl_my_toolbar_right_icon_container)!!
        tapExpectingToast(submit, "内容不能为空")
        activity.findViewById<EditText>(R.id.et_content)!!.setText("画面很清晰")
        // The counter shows typed characters out of 300. "画面很清晰" is 5 characters, so it reads
        // 5/300.
        assertEquals("5/300", activity.findViewById<TextView>(R.id.tv_content_count)!!.text.toString())
        tap(activity.findViewById(R.id.ll_add_button)!!)
        assertEquals(Intent.ACTION_GET_CONTENT, started(activity)!!.action)
        activity.takeSuccess(photo())
        activity.takeSuccess(photo())
        val rv = activity.findViewById<RecyclerView>(R.id.rv)!!
        // Two photos were added, and deleting the one at row 1 leaves a single image in the list.
        tap(rv.row(1).findViewById(R.id.iv_delete)!!)
        assertEquals(1, rv.adapter!!.itemCount)

        tapExpectingToast(submit, "提交成功")
        assertTrue(activity.isFinishing)
        val sent = server.table("cameraFeedback")[0].asJsonObject
        assertEquals("画面很清晰", sent["content"].asString)
        // Each image is uploaded before the feedback is sent. images must be one server files URL
        // with no comma, which shows only the remaining image went out.
        assertTrue(sent["images"].asString.matches(Regex("${Regex.escape(server.url())}files/[^,]+")))
    }

    /**
     * Records the message of every FollowWrap it receives, for checking what a tap in the
     * following list posts.
     */
    class Subscriber {
        val posted = mutableListOf<Int?>()

        @Subscribe
        fun on(wrap: FollowWrap) {
            posted += wrap.getMessage()
        }
    }

    @Test
    fun followingPagesByTenAndATapHandsTheUserToTheCommunityFeed() {
        signIn()
        // User 1 follows users 2 through 13, twelve in all. Only 4 to 13 are added here; 2 and 3
        // come from the server's own seed.
        for (id in 2..13) {
            if (id > 3) server.table("cameraUsers").add(JsonObject().apply { addProperty("id", "$id"); addProperty("phone", "139000000%02d".format(id)); addProperty("nickName", "友$id") })
            server.table("cameraFollows").add(JsonObject().apply { addProperty("userId", "1"); addProperty("followId", "$id") })
        }
        val activity = open<FollowingActivity>()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)!!
        val adapter = adapterOf<logical.thinking.junyucamera.http.entity.Follow>(rv)
        // Pages hold 10 follows, highest id first, so page 1 starts with 友13. Page 2 holds only
        // users 3 and 2, and a page shorter than 10 marks the end.
        await("page 1") { adapter.data.size == 10 }
        assertEquals("友13", (rv.row(0).findViewById<TextView>(R.id.nameTv)!!).text.toString())
        rv.row(9)
        await("page 2") { adapter.data.size == 12 }
        assertEquals(listOf(3, 2), adapter.data.drop(10).map { it.userId })
        assertTrue("the short page 2 is the end", ended(adapter))

        val subscriber = Subscriber()
        EventBus.getDefault().register(subscriber)
        try {
            // Tapping a followed user posts a FollowWrap carrying that user's id, 13 for row 0,
            // and closes the list.
            tap(rv.row(0))
            assertEquals(listOf<Int?>(13), subscriber.posted)
            assertTrue(activity.isFinishing)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun followingEndsOnAnEmptyPageAfterAFullOne() {
        signIn()
        // Exactly ten follows fill page 1, so the end is only known when the request for page 2
        // comes back empty, and no rows are added.
        for (id in 2..11) {
            if (id > 3) server.table("cameraUsers").add(JsonObject().apply { addProperty("id", "$id"); addProperty("phone", "139000000%02d".format(id)) })
            server.table("cameraFollows").add(JsonObject().apply { addProperty("userId", "1"); addProperty("followId", "$id") })
        }
        val activity = open<FollowingActivity>()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)!!
        val adapter = adapterOf<logical.thinking.junyucamera.http.entity.Follow>(rv)
        await("page 1") { adapter.data.size == 10 }
        rv.row(9)
        await("the end after the empty page 2") { ended(adapter) }
        assertEquals(10, adapter.data.size)
    }

    @Test
    fun noticesShowUnreadDotsPageWithoutGapsAndOpenTheDetailWhichMarksItRead() {
        signIn()
        // Ten read notices with ids 3 to 12 join two seeded ones, 12 in all. Newest first gives
        // 通知12 down to 通知3, then 欢迎使用 and 设备已接入. So row 10 is the unread welcome notice and row 11
        // a read one.
        for (id in 3..12) server.table("cameraNotices").add(notice(id, 1))
        val controller = Robolectric.buildActivity(NotifyActivity::class.java).setup()
        val activity = controller.get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)!!
        val adapter = adapterOf<Notice>(rv)
        await("page 1") { adapter.data.size == 10 }
        rv.row(9)
        await("page 2") { adapter.data.size == 12 }
        assertTrue("the short page 2 is the end", ended(adapter))
        assertEquals((12 downTo 3).map { "通知$it" } + listOf("欢迎使用", "设备已接入"), adapter.data.map { it.title })
        val unread = rv.row(10)
        assertEquals(View.VISIBLE, unread.findViewById<View>(R.id.iv_red)!!.visibility)
        assertEquals(View.GONE, rv.row(11).findViewById<View>(R.id.iv_red)!!.visibility)

        tap(unread)
        val detail = started(activity)!!
        assertEquals(NotifyDetailActivity::class.java.name, detail.component!!.className)
        val screen = open<NotifyDetailActivity>(detail)
        await("the notice") { screen.findViewById<TextView>(R.id.tv_title)!!.text.toString() == "欢迎使用" }
        assertEquals(listOf("2024-05-02 09:00:00", "感谢您的注册。"), listOf(R.id.tv_time, R.id.tv_content).map { screen.findViewById<TextView>(it)!!.text.toString() })
        // Opening the detail marks notice 2 (欢迎使用) as read on the server.
        assertEquals(1, server.table("cameraNotices").map { it.asJsonObject }.first { it["id"].asString == "2" }["isRead"].asInt)

        // Resuming reloads page 1 and replaces the list instead of appending to it, so it holds 10
        // items again, all of them now read.
        controller.pause().resume()
        await("page 1 again, replacing the list") { adapter.data.size == 10 }
        assertEquals(0, adapter.data.count { it.isRead != 1 })
    }

    @Test
    fun noticeListWithoutLoginToastsTheFailure() {
        // Without a login the server answers 401, and the screen shows that code in its failure
        // toast.
        open<NotifyActivity>()
        awaitToast("获取消息列表失败401")
    }

    @Test
    fun aboutUsShowsTheTextAndDialsTheServicePhone() {
        val activity = open<AboutUsActivity>()
        val web = shadowOf(activity.findViewById<WebView>(R.id.tv_content))
        await("the about text") { web.lastLoadData?.data?.contains("关于我们") == true }
        tap(activity.findViewById<View>(R.id.toolbar)!!.findViewById(R.id.fl_my_toolbar_right_icon_container)!!)
        val dial = started(activity)!!
        // The right toolbar icon dials the service number through ACTION_DIAL; nothing is called
        // directly.
        assertEquals(Intent.ACTION_DIAL to "tel:4000000000", dial.action to dial.dataString)
    }

    @Test
    fun agreementShowsTheUserProtocol() {
        val web = shadowOf(open<AgreementActivity>().findViewById<WebView>(R.id.tv_content))
        await("the protocol") { web.lastLoadData?.data?.contains("用户协议") == true }
    }

    @Test
    fun mineTabShowsTheUserAndTheUnreadBadgeWhichFollowsTheReadState() {
        signIn()
        val host = Robolectric.buildActivity(MineHost::class.java).setup()
        val red = host.get().findViewById<TextView>(R.id.tv_red)!!
        await("the header") { host.get().findViewById<TextView>(R.id.name_tv)!!.text.toString() == "小镜" }
        await("the badge") { red.visibility == View.VISIBLE }
        assertEquals("1", red.text.toString())
        for (n in server.table("cameraNotices")) n.asJsonObject.addProperty("isRead", 1)
        host.pause().resume()
        await("the badge hidden") { red.visibility == View.GONE }
    }

    @Test
    fun failedBadgeCountLeavesTheMineTabRunning() {
        signIn()
        var asked = 0
        // Makes the unread-count route throw, and counts how often it is asked.
        server.route(stub.server.StubServer.CAMERA + "front/user/noticeNum") { asked++; throw IllegalStateException("down") }
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects any exception that escapes to a thread's default handler; the previous handler
        // is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val host = Robolectric.buildActivity(MineHost::class.java).setup()
            await("the badge request") { asked == 1 }
            // Gives the failed answer time to reach the main thread before checking that the badge
            // stayed hidden.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertEquals(View.GONE, host.get().findViewById<TextView>(R.id.tv_red)!!.visibility)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // The failure must be handled inside the app: nothing may reach the default handler.
        assertEquals(listOf<Throwable>(), uncaught)
    }

    @Test
    fun mineTabWithoutLoginOpensLogin() {
        val host = Robolectric.buildActivity(MineHost::class.java).setup().get()
        // Without a login the mine tab starts LoginActivity. peek leaves that start queued for
        // later checks.
        await("the login screen") { shadowOf(host).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
    }

    @Test
    fun mineRowsOpenTheirScreensOncePerSecond() {
        signIn()
        val host = Robolectric.buildActivity(MineHost::class.java).setup().get()
        val rows = mapOf(
            R.id.ll_account_info to CompleteInfoActivity::class.java.name, R.id.ll_my_follow to FollowingActivity::class.java.name,
            R.id.ll_notify to NotifyActivity::class.java.name, R.id.ll_about_us to AboutUsActivity::class.java.name,
            R.id.ll_feedback to FeedbackActivity::class.java.name,
            R.id.ll_settings to logical.thinking.junyucamera.module.camera.activity.SettingActivity::class.java.name
        )
        // Each row of the mine tab starts its own screen.
        for ((id, screen) in rows) {
            tap(host.findViewById(id)!!)
            assertEquals(screen, started(host)!!.component!!.className)
        }
        // Two direct clicks in a row start NotifyActivity once: the second click falls inside the
        // one-second tap lock.
        host.findViewById<View>(R.id.ll_notify)!!.performClick()
        host.findViewById<View>(R.id.ll_notify)!!.performClick()
        assertEquals(NotifyActivity::class.java.name, started(host)!!.component!!.className)
        assertNull(started(host))
    }

    @Test
    fun logoutClearsTheTokenAndOpensLogin() {
        signIn()
        val host = Robolectric.buildActivity(MineHost::class.java).setup().get()
        tap(host.findViewById(R.id.tv_logout)!!)
        // Logging out leaves an empty token, starts the login screen and finishes the host.
        assertEquals("", SPUtils.getString("token"))
        assertEquals(LoginActivity::class.java.name, started(host)!!.component!!.className)
        assertTrue(host.isFinishing)
    }
}
