package logical.thinking.junyucamera.community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.module.community.fragment.CommunityFragment
import logical.thinking.junyucamera.module.community.fragment.DynamicFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityFeedTest : CommunityTestSupport() {

    private fun CommunityHost.community() = supportFragmentManager.findFragmentByTag("community") as CommunityFragment

    /** The feed page of a DynamicFragment type (0 hot, 1 following, 2 my shares), once created. */
    private fun CommunityHost.feed(type: Int): RecyclerView = community().childFragmentManager.fragments
        .filterIsInstance<DynamicFragment>().first { it.requireArguments().getInt(DynamicFragment.ARG_TYPE) == type }
        .requireView().findViewById(R.id.rv_content)!!

    private fun RecyclerView.aliases() = rows().filter { it.findViewById<View>(R.id.tv_alias) != null }.map { it.text(R.id.tv_content) }

    /** G1, G3: the tabs, the category chips and the hot feed of stored posts, newest first, 10 a page then more. */
    @Test
    fun hotFeedPagesStoredPostsUnderTheTabs() {
        for (id in 4..13) post(id, "3")
        val host = open(CommunityHost::class.java)
        waitUntil { host.feed(0).aliases().isNotEmpty() }
        val tabs = host.findViewById<TabLayout>(R.id.tab_layout)!!
        assertEquals(listOf("热门", "关注", "直播", "我的分享"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("动态13", "动态12"), host.feed(0).aliases().take(2))
        assertEquals(10, host.feed(0).adapter!!.itemCount)
        host.feed(0).scrollToPosition(9)
        waitUntil { host.feed(0).rows().isNotEmpty() && host.feed(0).adapter!!.itemCount == 13 }
    }
}
