/*
 * Checks the Mine tab of HomeActivity: the header, order badges and unread dot loaded from the
 * StubServer, another user's masked mobile and shop state, the logged-out placeholders that send
 * rows to login, and the screen and extras that each row opens. openMine builds the home screen,
 * selects the tab through the bottom navigation and waits until the tab's fragment has a view. The
 * controller is kept in a field so that tests can pause, stop, start and resume it to trigger
 * reloads, and closeHome destroys it after each test. Sticky UIEvents posted while the tab is
 * stopped or running make it reload the user from the server.
 */
package com.galmevex

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.galmevex.enumerate.OrderStatus
import com.galmevex.enumerate.OrderType
import com.galmevex.enumerate.PayStatus
import com.galmevex.enumerate.Type
import com.galmevex.event.UIEvent
import com.galmevex.ui.activity.HomeActivity
import com.galmevex.ui.activity.LoginActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest : ShopTestBase() {

    private lateinit var home: ActivityController<HomeActivity>

    private fun openMine(): View {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.get().v<BottomNavigationView>(R.id.home_bottom).selectedItemId = R.id.tab_mine
        // The tab's fragment view appears only after the looper runs, so the code waits before
        // calling requireView.
        waitUntil { home.get().supportFragmentManager.findFragmentById(R.id.home_tab_mine)?.view != null }
        return home.get().supportFragmentManager.findFragmentById(R.id.home_tab_mine)!!.requireView()
    }

    // Stopped, so that its fragment leaves EventBus before the next test posts events.
    @After
    fun closeHome() {
        // Guarded because a test can fail before openMine sets the field.
        if (::home.isInitialized) home.pause().stop().destroy()
    }

    private fun View.text(id: Int) = v<TextView>(id).text.toString()

    /**
     * A hidden badge reads as "-", so hidden and shown badges compare together in one list.
     */
    private fun View.badge(id: Int) = v<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "-" }

    private fun View.icon(id: Int) = shadowOf(v<ImageView>(id).drawable).createdFromResId

    /**
     * The preferences file named shop, where the tab stores the avatar and the shop id.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("shop", Context.MODE_PRIVATE)

    @Test
    fun loggedInHeaderAndCountersComeFromTheServer() {
        loginAs("13800138000")
        val mine = openMine()
        // Waits for both the name and a shown pay badge so that the asserts below read a fully
        // loaded tab.
        waitUntil { mine.text(R.id.tv_user_name) == "老王" && mine.badge(R.id.wait_pay_num) != "-" }
        assertEquals(R.drawable.shangjia, mine.icon(R.id.iv_is_shopper))
        assertEquals("店铺管家", mine.text(R.id.tv_store_manager))
        // server.abs gives the full address that the app saves for the avatar path.
        assertEquals(server.abs("files/u1.png"), prefs().getString("avatar", ""))
        assertEquals(1, prefs().getInt("my_shop_id", -1))
        // Orders g0 x2, g1, g3, u1 of this user: badges only for positive counts.
        assertEquals(listOf("2", "1", "-", "1", "-"), listOf(R.id.wait_pay_num, R.id.wait_deliver_num,
            R.id.wait_delivery_num, R.id.wait_evaluate_num, R.id.wait_refund_num).map { mine.badge(it) })
        // The union order u1 counts on the balance line, giving 1 there and 0 on the prepay line.
        assertEquals("待预付（0）", mine.text(R.id.union_wait_pay_text))
        assertEquals("待付尾款（1）", mine.text(R.id.union_pre_pay_text))
        // Two unread messages show the dot; reading them hides it on the next resume.
        waitUntil { mine.v<View>(R.id.red_dot).visibility == View.VISIBLE }
        // Marking the messages read on the server shows only after pause and resume, which reloads
        // the count.
        server.table("messages").forEach { it.asJsonObject.addProperty("is_read", 1) }
        home.pause().resume()
        waitUntil { mine.v<View>(R.id.red_dot).visibility == View.GONE }
    }

    @Test
    fun otherUserShowsMaskedMobileAndReviewStateAndStoreClicksFollowStatus() {
        loginAs("13900139000")
        val mine = openMine()
        waitUntil { mine.text(R.id.tv_user_name) == "139****9000" }
        assertEquals(R.drawable.daishenhe, mine.icon(R.id.iv_is_shopper))
        assertEquals("增值服务", mine.text(R.id.tv_store_manager))
        // This user gets 0 stored as the shop id, where the first user got 1.
        assertEquals(0, prefs().getInt("my_shop_id", -1))
        mine.v<View>(R.id.ll_store_manager).tap()
        // In this shop state, the store row opens StoreCertifyActivity instead of the manager
        // screen.
        assertEquals("com.galmevex.ui.activity.mine.store.StoreCertifyActivity", nextStarted()!!.component!!.className)

        // A sticky UIEvent posted while the tab is stopped reloads the user when it starts again, and is used up.
        val user = user(2)
        user.addProperty("shop_status", 0)
        user.addProperty("user_nickname", "13900139000")
        // The event is posted while the tab is stopped, so it stays sticky until the tab starts
        // again.
        home.pause().stop()
        EventBus.getDefault().postSticky(UIEvent(0x666))
        home.start().resume()
        waitUntil { mine.icon(R.id.iv_is_shopper) == R.drawable.jinfeng }
        // The nickname equals the mobile, so it is still shown masked: the first three and last
        // four digits kept.
        assertEquals("139****9000", mine.text(R.id.tv_user_name))
        // The tab removes the sticky event once used, so it is not replayed on later starts.
        assertNull(EventBus.getDefault().getStickyEvent(UIEvent::class.java))
        mine.v<View>(R.id.ll_store_manager).tap()
        assertEquals("您的店铺已被禁用", toast())
        // Shop status 0 blocks the store row with a toast and starts nothing.
        assertNull(nextStarted())

        user.addProperty("shop_status", -2)
        user.addProperty("user_nickname", "小李")
        // Posted while the tab is running, this event reloads it at once.
        EventBus.getDefault().postSticky(UIEvent(0x555))
        waitUntil { mine.text(R.id.tv_user_name) == "小李" }
        assertEquals(R.drawable.jinfeng, mine.icon(R.id.iv_is_shopper))
        mine.v<View>(R.id.ll_store_manager).tap()
        // Status -2 keeps the same icon as status 0 but lets the store row open certification
        // again.
        assertEquals("com.galmevex.ui.activity.mine.store.StoreCertifyActivity", nextStarted()!!.component!!.className)
    }

    @Test
    fun loggedOutShowsPlaceholderAndEveryRowOpensLogin() {
        val mine = openMine()
        assertEquals("未登录", mine.text(R.id.tv_user_name))
        assertEquals(R.drawable.ico_touxiang, mine.icon(R.id.iv_user_head))
        assertEquals(listOf("-", "-", "-", "-", "-"), listOf(R.id.wait_pay_num, R.id.wait_deliver_num,
            R.id.wait_delivery_num, R.id.wait_evaluate_num, R.id.wait_refund_num).map { mine.badge(it) })
        assertEquals("待预付（0）", mine.text(R.id.union_wait_pay_text))
        assertEquals("增值服务", mine.text(R.id.tv_store_manager))
        // Holds the last login intent so that the login screen below is built from it.
        var login: Intent? = null
        for (id in listOf(R.id.rl_msg, R.id.all_my_order, R.id.ll_store_manager, R.id.ll_mine_jifen, R.id.ll_mine_address)) {
            mine.v<View>(id).tap()
            login = nextStarted()!!
            assertEquals(LoginActivity::class.java.name, login.component!!.className)
        }
        // Logging in there and coming back shows the user on the tab.
        home.pause().stop()
        val screen = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        screen.v<EditText>(R.id.login_phone).setText("13800138000")
        screen.v<EditText>(R.id.login_password).setText("123456")
        screen.v<View>(R.id.login_btn).tap()
        waitUntil { screen.isFinishing }
        home.start().resume()
        // Coming back reloads the tab with the logged-in user's name and badges.
        waitUntil { mine.text(R.id.tv_user_name) == "老王" && mine.badge(R.id.wait_pay_num) == "2" }
    }

    @Test
    fun eachRowOpensItsScreenWithItsExtras() {
        loginAs("13800138000")
        val mine = openMine()
        waitUntil { mine.text(R.id.tv_user_name) == "老王" }
        val p = "com.galmevex.ui.activity."
        val rows = listOf(
            R.id.rl_msg to p + "message.MessageActivity", R.id.rl_setting to p + "mine.SettingActivity",
            R.id.iv_user_head to p + "mine.PersonalInformationActivity", R.id.ll_wait_back_pay to p + "order.RefundOrdersActivity",
            R.id.ll_mine_wallet to p + "wallet.MineWalletActivity", R.id.ll_youhuiquan to p + "shop.MyPreferentialActivity",
            R.id.ll_mine_store to p + "mine.MineCollectionActivity", R.id.ll_mine_evaluate to p + "mine.MineEvaluateActivity",
            R.id.ll_kefu to p + "feedback.SubmitFeeBackActivity", R.id.ll_mine_address to p + "mine.AddressListActivity",
            R.id.ll_store_manager to p + "mine.ShopManagerActivity",
            R.id.ll_mine_jifen to "logical.thinking.junyucamera.module.camera.activity.Splctivity")
        // Extras from every started intent are gathered under screen.key, so they can be checked
        // after the loop.
        val extras = mutableMapOf<String, Any?>()
        for ((id, screen) in rows) {
            mine.v<View>(id).tap()
            val intent = nextStarted()!!
            assertEquals(screen, intent.component!!.className)
            // The simple class name as prefix keeps keys from different screens apart.
            intent.extras?.keySet()?.forEach { extras["${screen.substringAfterLast('.')}.$it"] = intent.extras!!.get(it) }
        }
        assertEquals(OrderStatus.REFUNDING, extras["RefundOrdersActivity.status"])
        assertEquals(Type.NO, extras["MineWalletActivity.type"])
        // The coupon screen gets shop_id -1 together with mine true.
        assertEquals(-1, extras["MyPreferentialActivity.shop_id"])
        assertEquals(true, extras["MyPreferentialActivity.mine"])
        assertEquals(false, extras["AddressListActivity.select"])
        val orders = listOf(
            R.id.all_my_order to listOf(OrderStatus.All, null, OrderType.COMMON),
            R.id.ll_wait_pay to listOf(OrderStatus.WAIT_PAY, null, OrderType.COMMON),
            R.id.ll_daifahuo to listOf(OrderStatus.WAIT_DELIVER, null, OrderType.COMMON),
            R.id.ll_sending_goods to listOf(OrderStatus.WAIT_DELIVERY, null, OrderType.COMMON),
            R.id.ll_daipingjia to listOf(OrderStatus.FINISH, null, OrderType.COMMON),
            R.id.union_pre_pay_layout to listOf(OrderStatus.WAIT_PAY, PayStatus.PRE_PAY, OrderType.UNION),
            R.id.union_wait_pay_layout to listOf(OrderStatus.WAIT_PAY, PayStatus.WAIT_PAY, OrderType.UNION))
        // Every order entry opens the same screen, and only status, pay_status and order_type
        // differ. The common entries leave pay_status unset, so it reads as null.
        for ((id, expected) in orders) {
            mine.v<View>(id).tap()
            val intent = nextStarted()!!
            assertEquals(p + "order.MyOrdersActivity", intent.component!!.className)
            assertEquals(expected, listOf("status", "pay_status", "order_type").map { intent.getSerializableExtra(it) })
        }
    }
}
