package com.galmevex.goods

import android.content.Intent
import com.galmevex.R
import com.galmevex.ui.activity.goods.GoodsDetailActivity
import com.galmevex.ui.activity.shop.PreferentialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoodsDetailTest : GoodsTestSupport() {

    private fun detail(id: Int) = open(GoodsDetailActivity::class.java, Intent().putExtra("id", id))

    /** B1: the stored goods by id, with its shop; a view is counted; unknown (500) and off-shelf (301) goods close the screen. */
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

    /** B2: the shop's discounts replace the "no discount" hint; the row opens the shop's discounts. */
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
}
