/*
 * Robolectric tests of the community tabs, which are hosted in CommunityHost and driven through
 * the open, waitUntil, feed, page, row, tap, rows and started helpers of CommunityTestSupport.
 * Each test seeds or reads the stub server's tables, taps tabs, chips, rows and buttons, and waits
 * for asynchronous replies. It then checks row texts, visibilities, started intents or stored
 * rows. The ended helper reads BRVAH's private mLoadMoreEnd field by reflection, so paging tests
 * can tell that the adapter was told the list had ended.
 */
package logical.thinking.junyucamera.community

import android.content.Intent
import android.os.Parcel
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.renneza.common.http.RetrofitFactory
import com.renneza.common.utils.SPUtils
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.entity.DynamicDetail
import logical.thinking.junyucamera.module.community.activity.DynamicDetailActivity
import logical.thinking.junyucamera.module.community.activity.DynamicPublishActivity
import logical.thinking.junyucamera.module.community.activity.LiveActivity
import logical.thinking.junyucamera.module.community.fragment.LivePageFragment
import logical.thinking.junyucamera.module.mine.activity.LoginActivity
import logical.thinking.junyucamera.utils.isNeedLive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityFeedTest : CommunityTestSupport() {

    /** The list's adapter has been told the list ended (BRVAH's "no more" footer). */
    private fun ended(list: RecyclerView) = com.chad.library.adapter.base.BaseQuickAdapter::class.java.getDeclaredField("mLoadMoreEnd")
        .apply { isAccessible = true }.getBoolean(list.adapter)

    /** The tabs, the category chips and the hot feed of stored posts, newest first; a chip filters, 10 a page then more. */
    @Test
    fun hotFeedPagesStoredPostsUnderTheTabs() {
        // Posts 4 to 14 are added after the stored ones, so newest first puts 14 and 13 at the
        // top.
        for (id in 4..13) post(id, "3", type = 2)
        post(14, "1", type = 2, content = "我的")
        val host = open(CommunityHost::class.java)
        waitUntil { host.feed(0).aliases().isNotEmpty() }
        val tabs = host.findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("热门", "关注", "直播", "我的分享"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("我的", "动态13"), host.feed(0).aliases().take(2))
        // The row of user "1"'s own post hides its follow label.
        assertEquals(View.GONE, host.feed(0).row("我的").visibilityOf(R.id.tv_following_state))
        // The first page holds 10 rows.
        assertEquals(10, host.feed(0).adapter!!.itemCount)
        val chips = host.page(0).requireView().findViewById<RecyclerView>(R.id.rv_label)!!
        assertEquals(listOf("风景", "生活"), chips.rows().map { it.text(R.id.tv_label) })
        chips.rows()[0].performClick()
        // The first chip filters the feed down to a single post.
        waitUntil { host.feed(0).aliases() == listOf("山顶的日出\n云海翻滚") }
        val first = host.feed(0).row("山顶的日出\n云海翻滚")
        // That post shows its picture and the top mark but no play icon.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(R.id.iv_content_picture, R.id.play_iv, R.id.tv_top).map { first.visibilityOf(it) })
        chips.rows()[1].performClick()
        // The second chip refills the first page with 10 rows, newest first.
        waitUntil { host.feed(0).adapter!!.itemCount == 10 && host.feed(0).aliases()[0] == "我的" }
        // Scrolling to the last row asks for more, and a second page of 3 brings the total to 13.
        host.feed(0).scrollToPosition(9)
        waitUntil { host.feed(0).rows().isNotEmpty() && host.feed(0).adapter!!.itemCount == 13 }
        // A page shorter than 10 marks the end of the list.
        assertTrue("the short page 2 is the end", ended(host.feed(0)))
        host.feed(0).scrollToPosition(12)
        assertEquals(View.GONE, host.feed(0).row("今天做了红烧肉").visibilityOf(R.id.player_container))
    }

    /** A feed like moves the count by one and marks the row; a second like takes it back; the server keeps it. */
    @Test
    fun feedLikeTogglesCountAndState() {
        val host = open(CommunityHost::class.java)
        waitUntil { host.feed(0).aliases().size == 3 }
        host.feed(0).row("今天做了红烧肉").tap(R.id.ll_likes_container)
        waitUntil { host.feed(0).row("今天做了红烧肉").text(R.id.tv_likes) == "1" }
        assertTrue(host.feed(0).row("今天做了红烧肉").selected(R.id.iv_likes))
        // Exactly one like row is stored for user "1" on post 2.
        assertEquals(1, rows("dynamicLikes").count { it.get("userId").asString == "1" && it.get("dynamicId").asInt == 2 })
        host.feed(0).row("今天做了红烧肉").tap(R.id.ll_likes_container)
        waitUntil { host.feed(0).row("今天做了红烧肉").text(R.id.tv_likes) == "0" }
        assertFalse(host.feed(0).row("今天做了红烧肉").selected(R.id.iv_likes))
    }

    /** Following an author relabels the row and the 关注 feed then holds that author's posts. */
    @Test
    fun feedFollowChangesLabelAndFollowingFeed() {
        val host = open(CommunityHost::class.java)
        waitUntil { host.feed(0).aliases().size == 3 }
        assertEquals("+关注", host.feed(0).row("今天做了红烧肉").text(R.id.tv_following_state))
        host.feed(0).row("周末去湖边走走").tap(R.id.tv_following_state)
        waitUntil { host.feed(0).row("周末去湖边走走").text(R.id.tv_following_state) == "已关注" }
        // Following one author relabels every row by that author, not just the tapped one.
        waitUntil { host.feed(0).row("山顶的日出\n云海翻滚").text(R.id.tv_following_state) == "已关注" }
        assertEquals("+关注", host.feed(0).row("今天做了红烧肉").text(R.id.tv_following_state))
        host.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!.select()
        // The 关注 feed then holds both posts of the followed author.
        waitUntil { host.feed(1).aliases() == listOf("周末去湖边走走", "山顶的日出\n云海翻滚") }
    }

    /** A feed share is recorded, and choosing 我的分享 (index 3 beside 直播) reloads it with the shared post; 直播 hides publishing. */
    @Test
    fun sharedPostAppearsInMySharesWhenTheTabIsChosen() {
        val host = open(CommunityHost::class.java)
        val tabs = host.findViewById<TabLayout>(R.id.tab_layout)!!
        tabs.getTabAt(2)!!.select()
        // Selecting 直播 at index 2 hides the publish button.
        assertEquals(View.GONE, host.findViewById<View>(R.id.iv_btn_publish)!!.visibility)
        // Waits until the first feed is loaded and all four tab fragments exist before sharing.
        waitUntil { host.feed(0).aliases().size == 3 && host.community().childFragmentManager.fragments.size == 4 }
        waitUntil { host.page(2).page == 2 }
        host.feed(0).row("今天做了红烧肉").tap(R.id.iv_share_container)
        // The share is stored on the stub for user "1" and post 2.
        waitUntil { rows("dynamicShares").any { it.get("userId").asString == "1" && it.get("dynamicId").asInt == 2 } }
        tabs.getTabAt(3)!!.select()
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.iv_btn_publish)!!.visibility)
        // Selecting 我的分享 reloads that list, which then holds only the shared post.
        waitUntil { host.feed(2).aliases() == listOf("今天做了红烧肉") }
    }

    /** A row opens the detail with the post as a Serializable extra that survives the parcel it travels in. */
    @Test
    fun rowOpensDetailWithThePost() {
        val host = open(CommunityHost::class.java)
        waitUntil { host.feed(0).aliases().size == 3 }
        host.feed(0).row("山顶的日出\n云海翻滚").performClick()
        val intent = started(host)!!
        assertEquals(DynamicDetailActivity::class.java.name, intent.component!!.className)
        // The detail intent carries FLAG_ACTIVITY_SINGLE_TOP.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
        val parcel = Parcel.obtain()
        // Writing the intent to a parcel and reading it back through Intent.CREATOR, with the
        // position reset to 0, checks that the Serializable post survives the trip with id 1 and
        // two images.
        intent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val detail = Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("dynamic_detail") as DynamicDetail
        assertEquals(listOf(1, 2), listOf(detail.id, detail.imageResult!!.size))
    }

    /** Publishing needs a login: logged in it opens the publish screen, logged out the camera login. */
    @Test
    fun publishButtonChecksLogin() {
        val host = open(CommunityHost::class.java)
        host.tap(R.id.iv_btn_publish)
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(DynamicPublishActivity::class.java.name, started(host)!!.component!!.className)
        // Clearing the token logs the user out for the second tap.
        SPUtils.putString(RetrofitFactory.SP_KEY_TOKEN, "", true)
        host.tap(R.id.iv_btn_publish)
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, started(host)!!.component!!.className)
    }

    /** The live tab lists the stored lives of the first category, online first, 12 a page; a live opens with its chat. */
    @Test
    fun liveListPagesAndOpensTheLive() {
        for (i in 1..13) server.table("lives").add(JsonObject().apply {
            addProperty("liveId", "$i"); addProperty("typeId", "1"); addProperty("nickName", "主播$i"); addProperty("level", "$i")
            // Only live 13 has liveStatus 0; all 13 share typeId "1", the first category.
            addProperty("liveStatus", if (i == 13) 0 else 1); addProperty("liveUrl", "rtmp://live.example/$i")
        })
        server.table("liveComments").add(JsonObject().apply { addProperty("liveId", "13"); addProperty("userId", "3"); addProperty("content", "来了") })
        val host = open(CommunityHost::class.java)
        host.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(2)!!.select()
        // Looks up the single LivePageFragment's list again on every call.
        val live = { host.community().childFragmentManager.fragments.filterIsInstance<LivePageFragment>().single().requireView().findViewById<RecyclerView>(R.id.rv_live)!! }
        waitUntil { live().adapter!!.itemCount == 12 }
        val first = live().rows()[0]
        // Live 13 comes first, shown as "在线" with its level as "LV13".
        assertEquals(listOf("主播13", "在线", "LV13"), listOf(first.text(R.id.tv_live_name), first.text(R.id.tv_live_state), first.text(R.id.tv_level)))
        assertEquals("离线", live().rows()[1].text(R.id.tv_live_state))
        live().scrollToPosition(11)
        // A page of 12 then a second page of 1 gives 13 rows, and the short page ends the list.
        waitUntil { live().rows().isNotEmpty() && live().adapter!!.itemCount == 13 }
        assertTrue("the short page 2 is the end", ended(live()))
        live().scrollToPosition(0)
        live().rows()[0].performClick()
        val intent = started(host)!!
        assertEquals(LiveActivity::class.java.name, intent.component!!.className)
        // The started intent is passed on so that the live room opens on live 13.
        val room = open(LiveActivity::class.java, intent)
        assertEquals("主播13", room.text(R.id.tv_live_name))
        // The chat row joins the commenter's name from the stub with the stored content.
        waitUntil { room.findViewById<RecyclerView>(R.id.rv_chat)!!.rows().map { it.text(R.id.content_tv) } == listOf("小岚: 来了") }
    }

    /** Without live streaming there are three tabs and index 2 (我的分享) keeps the publish button. */
    @Test
    fun noLiveTabWhenLiveIsOff() {
        // isNeedLive is cleared before the host opens, so the 直播 tab and its fragment are never
        // created.
        isNeedLive = false
        val host = open(CommunityHost::class.java)
        val tabs = host.findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("热门", "关注", "我的分享"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        tabs.getTabAt(2)!!.select()
        // Index 2 is now 我的分享, which keeps the publish button visible.
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.iv_btn_publish)!!.visibility)
        assertTrue(host.community().childFragmentManager.fragments.none { it is LivePageFragment })
    }

    /** A FollowWrap from the following list shows only that user's posts on 关注, from page 1. */
    @Test
    fun followWrapShowsTheFollowedUsersPosts() {
        // User "1" follows users "2" and "3".
        for (id in listOf("2", "3")) server.table("cameraFollows").add(JsonObject().apply { addProperty("userId", "1"); addProperty("followId", id) })
        val host = open(CommunityHost::class.java)
        host.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!.select()
        waitUntil { host.feed(1).aliases().size == 3 }
        // Twenty rounds of sleep and later() let the earlier loads settle before the event is
        // posted.
        repeat(20) { Thread.sleep(20); later() }
        // FollowWrap(3) goes out on the default EventBus, as the following list would send it.
        org.greenrobot.eventbus.EventBus.getDefault().post(logical.thinking.junyucamera.push.FollowWrap(3))
        // The 关注 tab stays selected.
        assertEquals(1, host.findViewById<TabLayout>(R.id.tab_layout)!!.selectedTabPosition)
        // The 关注 feed then holds only user "3"'s single post, loaded from page 1.
        waitUntil({ host.feed(1).aliases() }) { host.feed(1).aliases() == listOf("今天做了红烧肉") }
    }
}
