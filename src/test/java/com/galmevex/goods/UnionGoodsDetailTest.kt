/*
 * Robolectric tests drive the group-buy detail screen against the stub data that GoodsTestSupport
 * supplies. They check the shown prices, the member marquee and the countdown, the expired state,
 * the login and presell confirmation path into order confirmation, and the favourite and
 * member-list entries. Each test builds its screen through union, which can first rewrite the
 * stored expiry of union row 1 so that the countdown and expired branches are reached without
 * waiting. Tests that need a user call login before opening the screen, because a screen opened
 * while logged out sends the buy tap to LoginActivity.
 */
package com.galmevex.goods

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.galmevex.R
import com.galmevex.enumerate.UnionPayType
import com.galmevex.ui.activity.LoginActivity
import com.galmevex.ui.activity.goods.UnionGoodsDetailActivity
import com.galmevex.ui.activity.goods.UnionUserListActivity
import com.galmevex.ui.activity.order.OrderConfirmActivity
import com.gongwen.marqueen.MarqueeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UnionGoodsDetailTest : GoodsTestSupport() {

    /**
     * Opens the detail for union 1 and goods 3. When expireIn is given, expire_time becomes the
     * current epoch seconds plus expireIn, so a negative value puts the expiry in the past; with
     * null the stored row is left as it is. The screen is returned only once scroll_view is shown,
     * which every assertion depends on.
     */
    private fun union(expireIn: Long? = null): UnionGoodsDetailActivity {
        if (expireIn != null) row("unions", 1).addProperty("expire_time", System.currentTimeMillis() / 1000 + expireIn)
        val a = open(UnionGoodsDetailActivity::class.java, Intent().putExtra("id", 1).putExtra("goods_id", 3))
        waitUntil { a.shown(R.id.scroll_view) }
        return a
    }

    /** The stored group buy: prices, threshold, members (two per marquee page), days and the countdown below a day. */
    @Test
    fun showsStoredGroupBuyWithCountdown() {
        // 25 h 30 s ahead is 90030 s: one whole day for time_text, and the remaining 1 h 0 min 30
        // s, less the seconds spent opening, gives a counter that starts with 01:00:.
        val a = union(25 * 3600L + 30)
        assertEquals("雪地轮胎 205/55R16", a.text(R.id.goods_name))
        assertEquals("450.00", a.text(R.id.goods_price))
        assertEquals("￥600.00", a.text(R.id.goods_original_price))
        assertEquals("最低起订量2条", a.text(R.id.pre_pay_text))
        assertEquals("预订满10件开团", a.text(R.id.pre_buy_num))
        assertEquals("3人已加入团购", a.text(R.id.has_user_num))
        assertEquals("已预购6件", a.text(R.id.num_of_pre_buy))
        assertEquals("满10件开团", a.text(R.id.pre_buy_num_tip))
        assertEquals("1天", a.text(R.id.time_text))
        assertTrue(a.text(R.id.time_counter).startsWith("01:00:"))
        val marquee = a.findViewById<MarqueeView<*, *>>(R.id.user_looper_view)!!
        // Three members at two per page give two marquee pages.
        assertEquals(2, marquee.childCount)
        assertTrue(marquee.isFlipping)
        assertTrue(a.findViewById<View>(R.id.buy_container)!!.isEnabled)
    }

    /** Past its expiry the group buy shows 已过期, 0 days, and buying is off; a whole number of days left is not expired. */
    @Test
    fun expiredStateAndWholeDays() {
        // The expiry is set sixty seconds in the past.
        val expired = union(-60)
        assertEquals("已过期", expired.text(R.id.pre_buy_num_tip))
        assertEquals("0天", expired.text(R.id.time_text))
        assertFalse(expired.findViewById<View>(R.id.buy_container)!!.isEnabled)

        // Exactly 172800 s is a whole number of days with no hours left over, and it must still
        // count as open.
        val wholeDays = union(2 * 86400L)
        assertTrue(wholeDays.findViewById<View>(R.id.buy_container)!!.isEnabled)
    }

    /** Logged out, buying opens login; logged in before the group starts, the presell tip is confirmed, then the sheet orders (full or deposit). */
    @Test
    fun buyConfirmsPresellThenOrders() {
        val out = union()
        out.tap(R.id.buy_container)
        assertEquals(LoginActivity::class.java.name, shadowOf(out).nextStartedActivity.component!!.className)

        login()
        val a = union()
        a.tap(R.id.buy_container)
        // Once logged in, the buy tap first raises an alert that states the 100 yuan deposit;
        // cancelling it must open no purchase sheet.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("预付定金100元,是否继续预购？", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(popup())

        a.tap(R.id.buy_container)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val sheet = popup().contentView
        // The quantity sheet starts at the minimum order of 2 shown in pre_pay_text.
        assertEquals("2", sheet.findViewById<android.widget.TextView>(R.id.pop_num)!!.text.toString())
        sheet.click(R.id.pop_buy)
        val order = shadowOf(a).nextStartedActivity
        assertEquals(OrderConfirmActivity::class.java.name, order.component!!.className)
        // A group that has not yet reached its threshold is ordered as presell.
        assertEquals(UnionPayType.PRESELL, order.getSerializableExtra("pay_type"))
    }

    /** Collect toggles the group buy's own favourite; the member row opens the member list. */
    @Test
    fun collectAndMembers() {
        login()
        val a = union()
        a.tap(R.id.collection_btn)
        waitUntil { a.text(R.id.collection_btn) == "已收藏" }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        // The favourite lands in union_collections keyed by the union id, while the plain goods
        // collections table stays empty.
        assertEquals(1, server.table("union_collections")[0].asJsonObject.get("union_id").asInt)
        assertEquals(0, server.table("collections").size())
        a.tap(R.id.user_list_layout)
        assertEquals(UnionUserListActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
