package logical.thinking.junyucamera.community

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jaeger.ninegridimageview.NineGridImageView
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.entity.DynamicDetail
import logical.thinking.junyucamera.module.community.activity.DynamicDetailActivity
import logical.thinking.junyucamera.module.community.activity.SharesActivity
import logical.thinking.junyucamera.module.mine.activity.LoginActivity
import logical.thinking.junyucamera.module.mine.fragment.LoginPasswordFragment
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommunityDetailTest : CommunityTestSupport() {

    /** The detail screen of a post, opened as a feed row opens it, once the post and its comments arrived. */
    private fun detail(id: Int): DynamicDetailActivity {
        val post = Gson().fromJson("""{"id":$id,"isFollow":0}""", DynamicDetail::class.java)
        val screen = open(DynamicDetailActivity::class.java, Intent().putExtra("dynamic_detail", post))
        waitUntil { screen.text(R.id.tv_views).isNotEmpty() }
        return screen
    }

    private fun DynamicDetailActivity.comments() = findViewById<RecyclerView>(R.id.rv_comment).rows()

    private fun DynamicDetailActivity.post(text: String) {
        findViewById<EditText>(R.id.et_comment_input).setText(text)
        tap(R.id.tv_send)
    }

    /** The author, signature, VIP mark, title, text, images, counts and location; the view is counted. */
    @Test
    fun detailShowsThePostAndCountsAView() {
        val screen = detail(1)
        assertEquals(listOf("阿山", "爱拍山水", "山顶的日出\n云海翻滚", "1", "1", "黄山", "4"),
            listOf(R.id.tv_name, R.id.tv_tip, R.id.tv_content, R.id.tv_likes, R.id.tv_comments, R.id.tv_location, R.id.tv_views).map { screen.text(it) })
        assertEquals("阿山的动态", screen.supportActionBar!!.title)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_vip).visibility)
        assertEquals(2, screen.findViewById<NineGridImageView<*>>(R.id.rv_images).childCount)
        assertEquals(4, rows("dynamics").first { it.get("id").asInt == 1 }.get("views").asInt)
        detail(2)
        assertEquals(1, rows("dynamics").first { it.get("id").asInt == 2 }.get("views").asInt)
    }

    /** A post that is not there shows the server's message. */
    @Test
    fun missingPostToastsTheReason() {
        open(DynamicDetailActivity::class.java, Intent().putExtra("dynamic_detail", Gson().fromJson("""{"id":99}""", DynamicDetail::class.java)))
        waitToast("动态不存在")
    }

    /** A post that cannot be fetched says so. */
    @Test
    fun failedPostFetchToastsIt() {
        server.route(stub.server.StubServer.CAMERA + "front/dynamic/findById") { throw IllegalStateException("down") }
        open(DynamicDetailActivity::class.java, Intent().putExtra("dynamic_detail", Gson().fromJson("""{"id":1}""", DynamicDetail::class.java)))
        waitToast("获取动态失败")
    }

    /** A reply whose author has no name shows its target and text under the comment. */
    @Test
    fun replyWithoutItsAuthorsNameIsListed() {
        server.table("dynamicComments").add(com.google.gson.JsonObject().apply {
            addProperty("commentId", 2); addProperty("dynamicId", 1); addProperty("rootId", 1); addProperty("commentUser", "99")
            addProperty("beCommentUser", "3"); addProperty("content", "顶"); addProperty("commentTime", "2024-05-01 10:00:00")
        })
        val screen = detail(1)
        waitUntil { screen.comments().isNotEmpty() }
        assertEquals(listOf("小岚:顶"), screen.comments()[0].findViewById<RecyclerView>(R.id.rv_reply)!!.rows().map { (it as TextView).text.toString() })
    }

    /** The comments list; a blank comment is refused, a comment is stored on the post and listed first. */
    @Test
    fun commentAppearsInTheList() {
        val screen = detail(1)
        waitUntil { screen.comments().map { it.text(R.id.iv_comment_name) + ": " + it.text(R.id.iv_comment_content) } == listOf("小岚: 好美！") }
        screen.post("  ")
        waitToast("输入不可为空")
        later()
        screen.post("不错")
        waitToast("评论成功")
        assertEquals("", screen.text(R.id.et_comment_input))
        waitUntil { screen.comments().map { it.text(R.id.iv_comment_content) } == listOf("不错", "好美！") }
        val stored = rows("dynamicComments").last()
        assertEquals(listOf("1", "1", "0"), listOf("commentUser", "dynamicId", "rootId").map { stored.get(it).asString })
    }

    /** The reply sheet of a comment; a reply (also to a reply) joins the root's thread on the same post, and the detail's count follows. */
    @Test
    fun replyGoesToItsRootComment() {
        val screen = detail(1)
        waitUntil { screen.comments().isNotEmpty() }
        screen.comments()[0].tap(R.id.iv_comment_reply)
        val sheet = ShadowDialog.getLatestDialog()
        val view = sheet.window!!.decorView
        assertEquals(listOf("0条回复", "小岚", "好美！"), listOf(R.id.total_comment_tv, R.id.iv_comment_name, R.id.iv_comment_content).map { view.text(it) })
        assertEquals("回复 小岚:", sheet.findViewById<EditText>(R.id.et_comment_input)!!.hint)
        sheet.findViewById<EditText>(R.id.et_comment_input)!!.setText("谢谢")
        view.tap(R.id.tv_send)
        waitUntil { view.text(R.id.total_comment_tv) == "1条回复" }
        waitUntil { screen.text(R.id.tv_comments) == "2" }
        val thread = sheet.findViewById<RecyclerView>(R.id.rv_comment)!!
        assertEquals("回复小岚:谢谢", thread.rows()[0].text(R.id.iv_comment_content))
        thread.rows()[0].performClick()
        assertEquals("回复 小镜:", sheet.findViewById<EditText>(R.id.et_comment_input)!!.hint)
        sheet.findViewById<EditText>(R.id.et_comment_input)!!.setText("再回")
        later()
        view.tap(R.id.tv_send)
        waitUntil { view.text(R.id.total_comment_tv) == "2条回复" }
        val replies = rows("dynamicComments").drop(1)
        assertEquals(listOf(listOf("1", "1", "1", "3"), listOf("1", "1", "2", "1")),
            replies.map { r -> listOf("dynamicId", "rootId", "replyCommentId", "beCommentUser").map { r.get(it).asString } })
        waitUntil { screen.comments()[0].findViewById<RecyclerView>(R.id.rv_reply)!!.rows().map { (it as TextView).text.toString() } == listOf("小镜回复小岚:谢谢", "小镜回复小镜:再回") }
        view.tap(R.id.iv_close)
        assertFalse(sheet.isShowing)
    }

    /** A like on the detail moves the count by one and marks it; a second like (after the tap guard) takes it back. */
    @Test
    fun detailLikeTogglesCountAndState() {
        val screen = detail(1)
        screen.tap(R.id.ll_likes_container)
        waitUntil { screen.text(R.id.tv_likes) == "2" }
        assertTrue(screen.findViewById<View>(R.id.iv_likes).isSelected && screen.findViewById<View>(R.id.tv_likes).isSelected)
        later()
        screen.tap(R.id.ll_likes_container)
        waitUntil { screen.text(R.id.tv_likes) == "1" }
        assertFalse(screen.findViewById<View>(R.id.iv_likes).isSelected)
        assertEquals(1, rows("dynamicLikes").size)
    }

    /** Following the author marks the button and stores the follow; again, unfollows. */
    @Test
    fun detailFollowTogglesTheAuthor() {
        val screen = detail(1)
        assertFalse(screen.findViewById<View>(R.id.tv_follow).isSelected)
        screen.tap(R.id.tv_follow)
        waitUntil { screen.findViewById<View>(R.id.tv_follow).isSelected }
        assertEquals(listOf("1" to "2"), rows("cameraFollows").map { it.get("userId").asString to it.get("followId").asString })
        later()
        screen.tap(R.id.tv_follow)
        waitUntil { !screen.findViewById<View>(R.id.tv_follow).isSelected }
        assertTrue(rows("cameraFollows").isEmpty())
    }

    /** Share opens the share screen with the post (the share service is not here: it reports failure); an image opens the preview there. */
    @Test
    fun shareReportAndImagePreview() {
        val screen = detail(1)
        screen.tap(R.id.iv_share_container)
        val share = started(screen)!!
        assertEquals(SharesActivity::class.java.name, share.component!!.className)
        open(SharesActivity::class.java, share).tap(R.id.tv_share_wechat)
        assertEquals("分享失败", toast())
        screen.findViewById<NineGridImageView<*>>(R.id.rv_images).getChildAt(1).performClick()
        val preview = started(screen)!!
        assertEquals(listOf(server.url() + "files/ad1.png", server.url() + "files/ad2.png"), preview.getStringArrayListExtra("images"))
        assertEquals(1, preview.getIntExtra("index", 0))
    }

    /** After a password login, report refuses the user's own post and opens the report dialog on another's. */
    @Test
    fun reportRefusesTheLoggedInUsersOwnPostOnly() {
        post(9, "1")
        val login = open(LoginActivity::class.java)
        waitUntil { login.supportFragmentManager.fragments.any { it is LoginPasswordFragment && it.view != null } }
        val page = login.supportFragmentManager.fragments.first { it is LoginPasswordFragment }.requireView()
        page.findViewById<CheckBox>(R.id.login_checked)!!.isChecked = true
        page.findViewById<EditText>(R.id.et_phone)!!.setText("13800000001")
        page.findViewById<EditText>(R.id.et_password)!!.setText("123456")
        page.tap(R.id.btn_login)
        waitUntil { login.isFinishing }
        detail(9).tap(R.id.ll_report_container)
        assertEquals("不能举报自己", toast())
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        detail(1).tap(R.id.ll_report_container)
        assertEquals("举报", shadowOfAlert()?.title)
    }

    private fun shadowOfAlert() = ShadowAlertDialog.getLatestAlertDialog()?.let { org.robolectric.Shadows.shadowOf(it) }
}
