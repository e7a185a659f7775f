package com.galmevex.goods

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galmevex.R
import com.galmevex.failOnce
import com.galmevex.ui.activity.goods.GoodsListActivity
import com.galmevex.ui.activity.home.HomeAdapter
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GoodsListTest : GoodsTestSupport() {

    private fun list(type: Int, cid: String? = null) =
        open(GoodsListActivity::class.java, Intent().putExtra("title", "搜索商品").putExtra("type", type).putExtra("cid", cid))

    private fun GoodsListActivity.rows() =
        (findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as HomeAdapter).data.map { it.goods_name }

    private fun addGoods(count: Int) = repeat(count) {
        server.table("goods").add(JsonParser.parseString("""{"id": ${100 + it}, "shop_id": 1, "cid": 4, "goods_name": "推荐$it",
            "price": "${10 + it}.00", "sell_count": $it, "add_time": ${1600000000 + it}, "status": 1, "is_recommend": 1,
            "gallery": ["files/goods1.png"]}"""))
    }

    /** The launch type filters (7 = recommended), pages of 10 load as the list is scrolled to its end; no goods shows 暂无商品. */
    @Test
    fun pagesFilteredGoodsAndShowsEmpty() {
        addGoods(11)
        val a = list(7)
        waitUntil { a.rows().size == 10 }
        assertEquals("推荐0", a.rows()[0])
        val recycler = a.findViewById<RecyclerView>(R.id.recycler_view)!!
        recycler.scrollToPosition(9)
        waitUntil { a.rows().size == 13 }
        assertTrue(a.rows().containsAll(listOf("全合成机油 5W-30", "半合成机油 10W-40")))

        val empty = list(4)
        waitUntil { empty.shown(R.id.loading_error_msg_text) }
        assertEquals("暂无商品", empty.text(R.id.loading_error_msg_text))
    }

    /** A load-more that fails on the network is asked for again when the list is scrolled to its end again. */
    @Test
    fun failedLoadMoreIsAskedAgain() {
        addGoods(11)
        val a = list(7)
        waitUntil { a.rows().size == 10 }
        server.failOnce("/api/goods/getGoodsList", IllegalStateException("down"))
        val recycler = a.findViewById<RecyclerView>(R.id.recycler_view)!!
        recycler.scrollToPosition(9)
        waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接失败" }
        // Up to the top and down again, a few rows at a time.
        for (row in listOf(0, 5, 9)) {
            recycler.scrollToPosition(row)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        waitUntil { a.rows().size == 13 }
    }

    /** The sort menu (price up and down), sales order, keyword search in the category, and refresh back to 综合排序 keeping the keyword. */
    @Test
    fun sortsSearchesAndRefreshes() {
        val a = list(0, "1")
        waitUntil { a.rows().size == 2 }
        a.tap(R.id.comprehensive_sort_layout)
        shadowOf(RuntimeEnvironment.getApplication()).latestListPopupWindow.performItemClick(2)
        waitUntil { a.rows() == listOf("全合成机油 5W-30", "半合成机油 10W-40") }
        assertEquals("价格从高到低", a.text(R.id.comprehensive_sort_text))
        a.tap(R.id.comprehensive_sort_layout)
        shadowOf(RuntimeEnvironment.getApplication()).latestListPopupWindow.performItemClick(1)
        waitUntil { a.rows() == listOf("半合成机油 10W-40", "全合成机油 5W-30") }
        a.tap(R.id.sale_amount_text)
        waitUntil { a.rows() == listOf("全合成机油 5W-30", "半合成机油 10W-40") }

        a.findViewById<EditText>(R.id.search_text)!!.setText("半合成")
        a.tap(R.id.head_right_text)
        waitUntil { a.rows() == listOf("半合成机油 10W-40") }
        a.onRefresh()
        waitUntil { a.text(R.id.comprehensive_sort_text) == "综合排序" && a.rows() == listOf("半合成机油 10W-40") }
    }
}
