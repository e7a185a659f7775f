package com.galmevex.goods

import android.content.Intent
import android.view.View
import com.galmevex.R
import com.galmevex.bean.goods.SpecPriceModelList
import com.galmevex.event.RongImSendGoodsEvent
import com.galmevex.event.UIEvent
import com.galmevex.global.AppConfig
import com.galmevex.ui.activity.HomeActivity
import com.galmevex.ui.activity.LoginActivity
import com.galmevex.ui.activity.goods.CartActivity
import com.galmevex.ui.activity.goods.GoodsDetailActivity
import com.galmevex.ui.activity.order.OrderConfirmActivity
import com.galmevex.ui.activity.shop.PreferentialActivity
import com.galmevex.ui.activity.shop.ShopDetailActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class GoodsDetailTest : GoodsTestSupport() {

    private fun detail(id: Int) = open(GoodsDetailActivity::class.java, Intent().putExtra("id", id))

    /** The stored goods by id, with its shop; a view is counted; unknown (500) and off-shelf (301) goods close the screen. */
    @Test
    fun showsStoredGoodsAndClosesOnUnknownOrOffShelf() {
        val a = detail(1)
        waitUntil { a.shown(R.id.scroll_view) }
        assertEquals("全合成机油 5W-30", a.text(R.id.goods_name))
        assertEquals("299.00", a.text(R.id.goods_price))
        assertEquals("/桶", a.text(R.id.goods_unit))
        assertEquals("运费：10.00", a.text(R.id.ship_fee_text))
        assertEquals("发货地：杭州", a.text(R.id.send_place_view))
        assertEquals("城东汽配", a.text(R.id.store_name))
        assertEquals("4.8", a.text(R.id.store_desc_mark))
        assertEquals("￥279.00", a.text(R.id.vip_price))
        assertTrue(a.text(R.id.goods_format).contains("商品品牌：美孚\n适配车系：大众、丰田"))
        assertEquals("收藏", a.text(R.id.collection_btn))
        assertEquals(101, row("goods", 1).get("view_num").asInt)

        val unknown = detail(99)
        waitUntil { unknown.isFinishing }
        val offShelf = detail(4)
        waitUntil { offShelf.isFinishing }
    }

    /** The shop's discounts replace the "no discount" hint; the row opens the shop's discounts. */
    @Test
    fun showsShopDiscountsAndOpensThem() {
        val a = detail(1)
        waitUntil { a.shown(R.id.tv_yhj) }
        assertEquals("满200减20券", a.text(R.id.tv_yhj))
        assertEquals("满300减30", a.text(R.id.tv_mj))
        assertFalse(a.shown(R.id.tv_djq))
        assertFalse(a.shown(R.id.tv_no_yh))
        a.tap(R.id.layout_yh)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PreferentialActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("shop_id", 0))
    }

    private fun loaded(id: Int = 1) = detail(id).also { a -> waitUntil { a.shown(R.id.scroll_view) } }

    private fun GoodsDetailActivity.started() = shadowOf(this).nextStartedActivity

    /** The spec sheet shown last; it shows the buttons of the type it was opened with. */
    private fun sheet(): View = popup().contentView

    /** The cart button's sheet adds the chosen spec and quantity to the stored cart, toasts and posts the sticky cart event. */
    @Test
    fun addToCartStoresCartLine() {
        login()
        val a = loaded()
        a.tap(R.id.add_cart_btn)
        assertEquals(View.GONE, sheet().visibilityOf(R.id.pop_buy))
        sheet().click(R.id.pop_plus)
        sheet().click(R.id.pop_cart)
        waitUntil { ShadowToast.getTextOfLatestToast() == "添加成功" }
        val line = server.table("carts")[0].asJsonObject
        assertEquals(listOf(1, 11, 2), listOf("goods_id", "spec_id", "num").map { line.get(it).asInt })
        assertEquals(1092, EventBus.getDefault().removeStickyEvent(UIEvent::class.java).code)
    }

    /** Buy now opens the order confirmation with the shop, the chosen spec and the goods freight; the SKU row keeps that type. */
    @Test
    fun buyNowOpensOrderConfirm() {
        login()
        val a = loaded()
        a.tap(R.id.buy_now_btn)
        sheet().click(R.id.pop_buy)
        val model = a.started().getSerializableExtra("model") as SpecPriceModelList
        assertEquals("城东汽配", model.shop.shop_name)
        assertEquals("4L", model.list[0].spec_name)
        a.tap(R.id.select_sku_layout)
        assertEquals(View.GONE, sheet().visibilityOf(R.id.pop_cart))
    }

    /** Collect toggles on the server, the button follows and the server's message is shown (logged in, the user is fetched again). */
    @Test
    fun collectToggles() {
        login()
        AppConfig.USER = null
        val a = loaded()
        waitUntil { AppConfig.USER != null }
        a.tap(R.id.collection_btn)
        waitUntil { a.text(R.id.collection_btn) == "已收藏" }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.table("collections").size())
        a.tap(R.id.collection_btn)
        waitUntil { a.text(R.id.collection_btn) == "收藏" }
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.table("collections").size())
    }

    /** Logged out, collect, cart and chat open the login screen and change nothing. */
    @Test
    fun loggedOutActionsOpenLogin() {
        val a = loaded()
        for (id in listOf(R.id.collection_btn, R.id.head_right_text1, R.id.customer_service)) {
            a.tap(id)
            assertEquals(LoginActivity::class.java.name, a.started().component!!.className)
        }
        assertEquals(0, server.table("collections").size())
    }

    /** Chat posts the goods card as a sticky event for the chat with the shop. */
    @Test
    fun chatPostsGoodsCard() {
        login()
        val a = loaded()
        a.tap(R.id.customer_service)
        assertEquals("全合成机油 5W-30", EventBus.getDefault().removeStickyEvent(RongImSendGoodsEvent::class.java).goodsInfo.goods_name)
    }

    /** Store and cart open; the header fades in past 200 only; back from the task's first screen opens home; until the goods has loaded (here: a 400 reply) clicks are ignored and the screen stays. */
    @Test
    fun navigationAndHeader() {
        login()
        val a = loaded()
        a.tap(R.id.enter_store_btn)
        val shop = a.started()
        assertEquals(ShopDetailActivity::class.java.name, shop.component!!.className)
        assertEquals(1, shop.getIntExtra("shop_id", 0))
        a.tap(R.id.head_right_text1)
        assertEquals(CartActivity::class.java.name, a.started().component!!.className)
        a.onScroll(200)
        assertFalse(a.shown(R.id.header))
        a.onScroll(201)
        waitUntil { a.shown(R.id.header) }
        a.tap(R.id.head_left_text1)
        assertTrue(a.isFinishing)
        assertEquals(HomeActivity::class.java.name, a.started().component!!.className)

        server.route("/api/goods/getGoodsInfo") { throw StubServer.ApiError(400, "稍后再试") }
        val empty = detail(1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "稍后再试" }
        empty.tap(R.id.enter_store_btn)
        assertNull(empty.started())
        empty.tap(R.id.head_left_text1)
        assertTrue(empty.isFinishing)
    }
}
