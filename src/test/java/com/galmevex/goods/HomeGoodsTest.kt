/*
 * Covers how goods are browsed from the app's entry points: the category screen's tabs and chips,
 * the home screen's tab bar and section grid, and the search screen with its hand-off to the goods
 * list. Every list is filled from the stub server's seeded categories, goods and shops. The tests
 * therefore poll with waitUntil until the counts they expect appear, then check titles, rows and
 * the intents that taps record.
 */
package com.galmevex.goods

import android.content.Intent
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galmevex.R
import com.galmevex.ui.activity.HomeActivity
import com.galmevex.ui.activity.goods.GoodsListActivity
import com.galmevex.ui.activity.goods.HomeGoodsActivity
import com.galmevex.ui.activity.goods.SearchCommonActivity
import com.galmevex.ui.activity.goods.UnionGoodsDetailActivity
import com.galmevex.ui.activity.home.HomeAdapter
import com.galmevex.ui.fragment.home.HomeGoodsFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeGoodsTest : GoodsTestSupport() {

    private fun TabLayout.titles() = (0 until tabCount).map { getTabAt(it)!!.text.toString() }

    /**
     * Reads only the rows the RecyclerView has laid out as children, so it sees the rows on
     * screen, not the whole adapter.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id)!!.text.toString() }

    /** One tab per server category; a tab's chips are its children, the first chosen; a chip shows its goods within the launch type. */
    @Test
    fun categoryTabsFromServer() {
        // The title becomes the toolbar title, and type 7 is the launch type the chips' goods are
        // filtered within.
        val a = open(HomeGoodsActivity::class.java, Intent().putExtra("title", "推荐").putExtra("type", 7))
        val tabs = a.findViewById<TabLayout>(R.id.tab_layout)!!
        // The tabs appear once the category reply arrives, one for each stored top category.
        waitUntil { tabs.tabCount == 2 }
        assertEquals(listOf("机油", "轮胎"), tabs.titles())
        assertEquals("推荐", a.text(R.id.toolbar_title))
        val chips = a.findViewById<RecyclerView>(R.id.home_goods_classify)!!
        val goods = a.findViewById<RecyclerView>(R.id.home_goods_list)!!
        waitUntil { goods.texts(R.id.item_goods_name) == listOf("全合成机油 5W-30") }
        assertEquals(listOf("全合成", "半合成"), chips.texts(R.id.tv_keyword))
        // Choosing the second chip swaps the goods list to that chip's goods.
        chips.getChildAt(1).performClick()
        waitUntil { goods.texts(R.id.item_goods_name) == listOf("半合成机油 10W-40") }
        a.tap(R.id.img_search)
        assertEquals(SearchCommonActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** The home tab: 首页 and the categories; a section opens its category tabs; a group-buy row opens the group buy. */
    @Test
    fun homeTabJoinsSectionsAndCategories() {
        val a = open(HomeActivity::class.java)
        val tabs = a.findViewById<TabLayout>(R.id.home_tabs)!!
        // The home bar shows 首页 followed by the same two categories, three tabs in all.
        waitUntil { tabs.tabCount == 3 }
        assertEquals(listOf("首页", "机油", "轮胎"), tabs.titles())
        // The pager's first child is the 首页 page, and its seven children are the sections. The
        // last one launches with title 推荐 and type 7, the same extras categoryTabsFromServer opens
        // with.
        val sections = a.findViewById<ViewPager>(R.id.home_pager)!!.getChildAt(0) as ViewGroup
        assertEquals(7, sections.childCount)
        sections.getChildAt(6).performClick()
        val section = shadowOf(a).nextStartedActivity
        assertEquals(HomeGoodsActivity::class.java.name, section.component!!.className)
        assertEquals("推荐", section.getStringExtra("title"))
        assertEquals(7, section.getIntExtra("type", 0))

        tabs.getTabAt(2)!!.select()
        lateinit var rows: RecyclerView
        waitUntil {
            // The fragment whose id argument is 2 may not exist or have a view yet; the lambda
            // then returns false and polling goes on.
            val tyres = a.supportFragmentManager.fragments.filterIsInstance<HomeGoodsFragment>().firstOrNull { it.requireArguments().getInt("id") == 2 }
            rows = tyres?.view?.findViewById(R.id.home_goods_list) ?: return@waitUntil false
            rows.childCount == 1
        }
        // Tapping the single group-buy row opens the group buy with both its own id and the goods
        // id.
        rows.getChildAt(0).performClick()
        val union = shadowOf(a).nextStartedActivity
        assertEquals(UnionGoodsDetailActivity::class.java.name, union.component!!.className)
        assertEquals(listOf(1, 3), listOf(union.getIntExtra("id", 0), union.getIntExtra("goods_id", 0)))
    }

    /** The search box: typing lists the matching shops and goods; 搜索 opens the goods list searched for the text. */
    @Test
    fun searchShowsShopsAndGoods() {
        val a = open(SearchCommonActivity::class.java)
        // Each edit of the box runs the search, so 城东 lists exactly one shop.
        a.findViewById<TextView>(R.id.search_edit)!!.text = "城东"
        waitUntil { a.findViewById<ListView>(R.id.search_shops)!!.count == 1 }
        a.findViewById<TextView>(R.id.search_edit)!!.text = "机油"
        // Changing the text replaces both lists: 机油 matches two goods and no shop.
        waitUntil { a.findViewById<ListView>(R.id.search_goods)!!.count == 2 && a.findViewById<ListView>(R.id.search_shops)!!.count == 0 }
        a.tap(R.id.search_btn)
        val list = shadowOf(a).nextStartedActivity
        assertEquals(GoodsListActivity::class.java.name, list.component!!.className)
        // The test opens the recorded intent itself. The list searches for the typed text, shows
        // both goods in any order and keeps the text in its own search box.
        val goods = open(GoodsListActivity::class.java, list)
        waitUntil { (goods.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as HomeAdapter).data.map { it.goods_name }.toSet() ==
            setOf("全合成机油 5W-30", "半合成机油 10W-40") }
        assertEquals("机油", goods.text(R.id.search_text))
    }
}
