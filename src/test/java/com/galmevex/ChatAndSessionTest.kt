/*
 * Exercises chat entry, the EaseUI contact and conversation caches, logout and the WeChat callback
 * screen, using the login helpers and server from ShopTestBase. Starting a chat while logged out
 * only opens the login screen and posts no goods event. After loginAs, the goods object itself is
 * posted as a sticky event for the chat screen to pick up. The conversation test makes each addCvs
 * finish before the next by running io work at once, and resets the plugins afterwards so later
 * tests keep real schedulers.
 */
package com.galmevex

import android.app.Activity
import android.content.Intent
import android.view.View
import com.galmevex.bean.goods.SimpleGoodsInfo
import com.galmevex.chat.DemoHelper
import com.galmevex.chat.EmUtils
import com.galmevex.event.RongImSendGoodsEvent
import com.galmevex.global.BaseApp
import com.galmevex.ui.activity.HomeActivity
import com.galmevex.ui.activity.LoginActivity
import com.galmevex.ui.activity.mine.SettingActivity
import com.galmevex.util.PrefereUtils
import com.galmevex.wxapi.WXEntryActivity
import com.hyphenate.easeui.EaseUI
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatAndSessionTest : ShopTestBase() {

    @Test
    fun chatNeedsLoginAndHandsTheGoodsOnBeforeOpening() {
        // A plain Activity is enough as the caller; no chat screen needs to exist beforehand.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val goods = SimpleGoodsInfo()
        EmUtils.startChat(activity, "13800138000", goods, "老王的店")
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        // The login gate leaves no sticky goods event behind, so a later chat can't pick up stale
        // goods.
        assertNull(EventBus.getDefault().getStickyEvent(RongImSendGoodsEvent::class.java))

        loginAs("13900139000")
        EmUtils.startChat(activity, "13800138000", goods, "老王的店")
        // assertSame proves that the event carries the very object passed in, not an equal copy.
        assertSame(goods, EventBus.getDefault().getStickyEvent(RongImSendGoodsEvent::class.java).goodsInfo)
    }

    @Test
    fun contactsAndConversationCache() {
        // Initialised first so that EaseUI has a user profile provider to query below.
        DemoHelper.getInstance().init(BaseApp.getContext())
        EmUtils.saveEaseUser("", "nobody")
        // An empty id is not stored, so the provider returns null for it.
        assertNull(EaseUI.getInstance().userProfileProvider.getUser(""))
        EmUtils.saveEaseUser("13800138000", "老王")
        assertEquals("http://cdn.example/icon.png", EaseUI.getInstance().userProfileProvider.getUser("13800138000").avatar)
        EmUtils.saveEaseUser("13800138000", "老王", "")
        // An empty avatar argument does not replace the avatar already saved for that id.
        assertEquals("http://cdn.example/icon.png", EaseUI.getInstance().userProfileProvider.getUser("13800138000").avatar)

        // Before any add, the cache is null rather than an empty set.
        assertNull(EmUtils.getCvs())
        // Run the store at once rather than on the io threads, where two adds could overlap.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            listOf("13800138000", "13800138000", "13900139000").forEach { EmUtils.addCvs(it) }
        } finally {
            // Reset in finally so that a failing add can't leave the trampoline in place for other
            // tests.
            RxJavaPlugins.reset()
        }
        // The repeated id is kept once, so three adds give a set of two.
        assertEquals(setOf("13800138000", "13900139000"), EmUtils.getCvs())
    }

    @Test
    fun loginOutClearsTheLoginAndShowsOnlyTheLoginScreen() {
        loginAs("13800138000")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        setting.v<View>(R.id.setting_logout).tap()
        assertFalse(BaseApp.isLogin())
        assertEquals("", PrefereUtils.getInstance().token)
        assertEquals("", PrefereUtils.getInstance().lastPhone)
        // Both the home screen and the settings screen finish, leaving only the login screen.
        assertTrue(home.isFinishing && setting.isFinishing)
        val login = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun weChatCallbackScreenIsRegisteredAndCloses() {
        // The WeChat entry screen finishes right after setup, so it never stays on screen.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().isFinishing)
    }
}
