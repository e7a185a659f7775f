/*
 * Drives the collected-topics tab of MineCollectionActivity against the StubServer: row contents,
 * opening a topic's detail, paging, refresh, the empty list, failures and an expired login. Each
 * test seeds or edits server tables, opens the screen and then polls with waitUntil, because
 * replies come from other threads and only take effect once the main looper is idled. A page holds
 * ten rows. Scrolling to the last row asks for the next page, and onRefresh on the fragment
 * reloads page 1 and replaces the rows. A page that fails is asked for again on the next scroll,
 * so the tests scroll repeatedly until the rows arrive.
 */
package com.galmevex

import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galmevex.global.BaseApp
import com.galmevex.ui.activity.LoginActivity
import com.galmevex.ui.activity.mine.MineCollectionActivity
import com.galmevex.ui.activity.topic.TopicDetailActivity
import com.galmevex.ui.adapter.CollectionTopicAdapter
import com.galmevex.ui.fragment.mine.CollectionTopicFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CollectionTopicTest : ShopTestBase() {

    /**
     * The fragment in the container gets its view only after the looper runs, and list() and
     * fragment() fail before then.
     */
    private fun open(): MineCollectionActivity {
        val activity = Robolectric.buildActivity(MineCollectionActivity::class.java).setup().get()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container)?.view != null }
        return activity
    }

    /**
     * Unchecked cast: the container must hold a CollectionTopicFragment.
     */
    private fun MineCollectionActivity.fragment() =
        supportFragmentManager.findFragmentById(R.id.container) as CollectionTopicFragment

    private fun MineCollectionActivity.list() = v<RecyclerView>(R.id.recycler_view)

    /** Stores n more topics collected by user 1, newer than the seed's. */
    private fun addCollected(n: Int) {
        // Ids start at 101 and add_time rises with i, so each added topic is newer than the seed
        // and than those added before it. The collectors array holding 1 makes user 1 a collector.
        for (i in 1..n) server.table("topics").add(JsonObject().apply {
            addProperty("id", 100 + i); addProperty("user_id", 2); addProperty("title", "话题$i")
            addProperty("add_time", 1800000000 + i); add("collectors", JsonArray().apply { add(1) })
        })
    }

    @Test
    fun collectedTopicRowOpensItsDetailWithReplies() {
        loginAs("13800138000")
        val activity = open()
        // A single child could also be the empty view; a tv_title inside it shows that it is a
        // bound topic row.
        waitUntil { activity.list().childCount == 1 && activity.list().getChildAt(0).findViewById<View>(R.id.tv_title) != null }
        val row = activity.list().getChildAt(0)
        assertEquals("冬天换什么轮胎", row.v<TextView>(R.id.tv_title).text.toString())
        assertEquals("雪地胎和四季胎怎么选？", row.v<TextView>(R.id.tv_content).text.toString())
        // View, reply and like counts, in that order, as the seeded topic has them.
        assertEquals(listOf("12", "1", "1"), listOf(R.id.tv_liulan, R.id.tv_huifu, R.id.applaud_num)
            .map { row.v<TextView>(it).text.toString() })
        // The shown date depends on the JVM time zone, so either day is accepted.
        assertTrue(row.v<TextView>(R.id.tv_updatetime).text.matches(Regex("2023-11-1[45]")))
        // The highlighted like icon, read from the drawable's resource id through the Robolectric
        // shadow.
        assertEquals(R.drawable.ico_dianzan_hl, shadowOf(row.v<ImageView>(R.id.applaud_img).drawable).createdFromResId)
        assertEquals(View.INVISIBLE, row.v<View>(R.id.iv_moren).visibility)
        // Pictures are split but not shown.
        assertNull(row.v<GridView>(R.id.my_gridView).adapter)

        row.v<View>(R.id.applaud_layout).tap()
        // Tapping the like area starts no screen; only the row root opens the detail.
        assertNull(nextStarted())
        row.v<View>(R.id.item_root_view).tap()
        val intent = nextStarted()!!
        assertEquals(TopicDetailActivity::class.java.name, intent.component!!.className)
        // The topic id is passed as a string extra.
        assertEquals("1", intent.getStringExtra("topic_id"))

        val detail = Robolectric.buildActivity(TopicDetailActivity::class.java, intent).setup().get()
        waitUntil { detail.v<RecyclerView>(R.id.topic_replies).childCount == 1 }
        assertEquals("冬天换什么轮胎", detail.v<TextView>(R.id.topic_title).text.toString())
        // The detail shows both pictures that the list row splits out but does not display.
        assertEquals(2, detail.v<GridView>(R.id.topic_pics).adapter.count)
        val reply = detail.v<RecyclerView>(R.id.topic_replies).getChildAt(0)
        assertEquals("老王", reply.v<TextView>(R.id.user_name).text.toString())
        assertEquals("北方选雪地胎", reply.v<TextView>(R.id.eva_desc_text).text.toString())
        // Only minutes and seconds are fixed; the hour and day vary with the time zone.
        assertTrue(reply.v<TextView>(R.id.time_text).text.matches(Regex("2023-11-1[45] \\d\\d:23:20")))
    }

    @Test
    fun pagesLoadMoreThenRefreshStartsOver() {
        loginAs("13800138000")
        // Eleven added topics plus the seed give twelve rows: ten on page 1 and two on page 2.
        addCollected(11)
        val activity = open()
        val list = activity.list()
        waitUntil { list.adapter!!.itemCount == 10 }
        // Scrolling to the last row asks for page 2, the last one.
        list.scrollToPosition(9)
        waitUntil { list.adapter!!.itemCount == 12 }
        // Drops the last-added topic, 话题11, so the refreshed page can be told apart from the rows
        // already loaded.
        server.table("topics").remove(server.table("topics").size() - 1)
        // Pulled down at the top of the list: page 1 replaces the rows.
        list.scrollToPosition(0)
        activity.fragment().onRefresh()
        waitUntil { list.adapter!!.itemCount == 10 }
        // With 话题11 gone, 话题10 is the newest remaining topic and heads page 1, which shows the
        // rows were replaced rather than appended.
        assertEquals("话题10", (list.findViewHolderForAdapterPosition(0)!!.itemView).v<TextView>(R.id.tv_title).text.toString())
    }

    /** Scrolls up to the top and down to the last row again, a few rows at a time. */
    private fun RecyclerView.toEnd() = listOf(0, adapter!!.itemCount / 2, adapter!!.itemCount - 1).forEach {
        scrollToPosition(it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun failedLoadMoreAsksForTheSamePageAgainAndAnEmptyFirstPageClearsTheList() {
        loginAs("13800138000")
        // Twenty added topics plus the seed make 21 rows: pages of 10, 10 and 1.
        addCollected(20)
        val activity = open()
        val list = activity.list()
        waitUntil { list.adapter!!.itemCount == 10 }
        // Page 2 is refused once, then page 3 fails on the network once.
        server.failOnce("/api/topic/getCollcetList", StubServer.ApiError(400, "稍后再试"))
        list.scrollToPosition(9)
        waitUntil { toast() == "稍后再试" }
        // After the refused page 2, scrolling to the end again asks for page 2 once more.
        list.toEnd()
        waitUntil { list.adapter!!.itemCount == 20 }
        server.failOnce("/api/topic/getCollcetList", IllegalStateException("down"))
        // Page 3 is the last: scrolling on asks for it until it comes.
        waitUntil { list.toEnd(); list.adapter!!.itemCount == 21 }
        // The seed topic is the oldest, so it is the 21st and last row.
        assertEquals("冬天换什么轮胎", (list.adapter as CollectionTopicAdapter).data[20].title)

        // Every topic uncollected elsewhere: a refresh shows the empty list.
        server.table("topics").forEach { it.asJsonObject.remove("collectors") }
        list.scrollToPosition(0)
        activity.fragment().onRefresh()
        waitUntil { (list.adapter as CollectionTopicAdapter).data.isEmpty() }
        // The data is empty, but the adapter still counts one item, the empty view.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun emptyListShowsTheEmptyViewAndFailuresStopTheSpinner() {
        loginAs("13900139000")
        server.table("topics").forEach { it.asJsonObject.remove("collectors") }
        val activity = open()
        // Waits for the single child, the empty view, to be bound and visible.
        waitUntil { activity.list().childCount == 1 && activity.list().getChildAt(0).visibility == View.VISIBLE }
        val empty = activity.list().getChildAt(0) as android.view.ViewGroup
        assertEquals("暂无话题", (empty.getChildAt(0) as TextView).text.toString())

        // A failed refresh hides the spinner and keeps pull-to-refresh working.
        val refresh = activity.v<SwipeRefreshLayout>(R.id.refresh)
        refresh.isRefreshing = true
        // The server is stopped so that the refresh below fails; the failure must clear the
        // spinner that was set by hand.
        server.stop()
        activity.fragment().onRefresh()
        waitUntil { !refresh.isRefreshing }
        assertTrue(refresh.isEnabled)
    }

    @Test
    fun expiredLoginLogsOutAndOpensLogin() {
        // A saved login whose token the server rejects, as the asserts below show; the first list
        // request meets the rejection.
        BaseApp.saveUserInfo("13800138000", "", "stale")
        open()
        // Polls on the login flag because the logout happens only after the reply arrives.
        waitUntil { !BaseApp.isLogin() }
        assertEquals("登录已失效，请重新登录", toast())
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        assertFalse(BaseApp.isLogin())
    }
}
