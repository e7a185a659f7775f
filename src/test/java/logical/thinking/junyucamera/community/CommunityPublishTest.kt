/*
 * Drives the community publish screen end to end against the StubServer, as the seeded user 1 that
 * CommunityTestSupport signs in. publishScreen opens the screen and waits until the categories
 * fetched from the server are listed. choose taps the "+" header and one choice of the media
 * sheet, and publish fills the text, picks a category and confirms. Media comes back to the screen
 * through shadowed activity results. After publishing, the tests read the stored row from the
 * server's dynamics table and, where needed, the uploaded file.
 */
package logical.thinking.junyucamera.community

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.huantansheng.easyphotos.ui.EasyPhotosActivity
import java.io.File
import java.net.URL
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.module.community.activity.DynamicPublishActivity
import logical.thinking.junyucamera.module.community.adapter.DynamicPublishImageAdapter
import logical.thinking.junyucamera.utils.getSetting
import logical.thinking.junyucamera.utils.setSetting
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommunityPublishTest : CommunityTestSupport() {

    /**
     * The category list is filled from a server answer on another thread, so the screen is only
     * usable once both category rows are laid out.
     */
    private fun publishScreen(): DynamicPublishActivity {
        val screen = open(DynamicPublishActivity::class.java)
        waitUntil { screen.findViewById<RecyclerView>(R.id.rv_dynamic_type).rows().size == 2 }
        return screen
    }

    private fun DynamicPublishActivity.grid() = findViewById<RecyclerView>(R.id.rv_dynamic_image)

    /** Taps the "+" header and then one choice of the media sheet. */
    private fun DynamicPublishActivity.choose(choice: Int) {
        // Row 0 of the media grid is the "+" header, and tapping it shows the media sheet as the
        // latest dialog. The choice id must exist in that dialog, or the !! throws.
        grid().rows()[0].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(choice)!!.performClick()
    }

    /**
     * Writes the bytes into the app's cache directory and returns the file. A second call with the
     * same name overwrites it with the same content and yields the same path, which is why the
     * test can call it again just to get the path.
     */
    private fun file(name: String, bytes: ByteArray) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(bytes) }

    private fun DynamicPublishActivity.publish(text: String, category: Int) {
        findViewById<EditText>(R.id.et_dynamic_input).setText(text)
        // category is a row index into the category list: 0 is 风景 and 1 is 生活, as the first test
        // asserts.
        findViewById<RecyclerView>(R.id.rv_dynamic_type).rows()[category].performClick()
        tap(R.id.btn_dynamic_confirm)
    }

    /** Categories from the server and the location from the settings; text and a category are required; the post is stored and 我的分享 lists it. */
    @Test
    fun publishNeedsTextAndCategoryThenStoresThePost() {
        // The location row is shown only when the settings have GPS on, and its text comes from
        // the stored address. Both must be saved before the screen opens.
        setSetting(getSetting().apply { isGps = true; address = "杭州西湖" })
        val screen = publishScreen()
        assertEquals(listOf("风景", "生活"), screen.findViewById<RecyclerView>(R.id.rv_dynamic_type).rows().map { it.text(R.id.tv) })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lay_location).visibility)
        assertEquals("杭州西湖", screen.text(R.id.tv_location))
        // The checks run in order: empty text is refused first, then a missing category. Padded
        // text such as "  湖边散步 " passes the first check.
        screen.tap(R.id.btn_dynamic_confirm)
        waitToast("内容不能为空")
        screen.findViewById<EditText>(R.id.et_dynamic_input).setText("  湖边散步 ")
        screen.tap(R.id.btn_dynamic_confirm)
        waitToast("请选择一个动态分类")
        screen.publish("  湖边散步 ", 1)
        waitToast("发布成功")
        assertTrue(screen.isFinishing)
        val post = rows("dynamics").last()
        // Tapping row 1 (生活) stores type "2", and the padded input is stored trimmed. With no
        // media chosen, contentType is an empty string.
        assertEquals(listOf("1", "2", "湖边散步", "杭州西湖", ""), listOf("userId", "type", "content", "position", "contentType").map { post.get(it).asString })
        val host = open(CommunityHost::class.java)
        // The test expects the tab at index 3 to bring up the DynamicFragment of type 2 (my
        // shares). aliases collects the content of rows that carry an alias view, so this waits
        // for exactly the new post.
        host.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(3)!!.select()
        waitUntil { host.feed(2).aliases() == listOf("湖边散步") }
    }

    /** One video through the album and the video editor (1009), no second one, removable; pictures through the photo picker, uploaded with the post. */
    @Test
    fun mediaFromAlbumAndPickerAreUploaded() {
        val screen = publishScreen()
        // This test saves no GPS setting, so the location row is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.lay_location).visibility)
        screen.choose(R.id.common_dialog_take_video_album)
        val picker = Robolectric.buildActivity(EasyPhotosActivity::class.java, started(screen)).setup().get()
        val pick = shadowOf(picker).nextStartedActivityForResult
        assertEquals("video/*", pick.intent.type)
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file("clip.mp4", ByteArray(16)))))
        // Once the picker receives the clip, the publish screen starts the video editor for a
        // result, with request code 1009 and the clip's path in the "video" extra.
        val edit = shadowOf(screen).nextStartedActivityForResult
        assertEquals("logical.thinking.junyucamera.module.camera.activity.VideoEditActivity", edit.intent.component!!.className)
        assertEquals(listOf(1009, file("clip.mp4", ByteArray(16)).path), listOf(edit.requestCode, edit.intent.getStringExtra("video")))
        // The edited clip returned by the editor fills grid position 1, right after the header.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file("cut.mp4", ByteArray(16)))))
        assertEquals(DynamicPublishImageAdapter.VIEW_TYPE_VIDEO, screen.grid().adapter!!.getItemViewType(1))
        // Moves past the one-second tap lock; without it the next header tap would be swallowed.
        later()
        screen.choose(R.id.common_dialog_take_video_album)
        assertEquals("视频不能上传多个", toast())
        // Removing the video leaves only the header, so the count is 1 and videoString is empty
        // again. That frees the single video slot for a picture.
        screen.grid().rows()[1].tap(R.id.iv_delete)
        assertEquals(listOf<Any?>(1, ""), listOf(screen.grid().adapter!!.itemCount, screen.videoString))
        screen.choose(R.id.common_dialog_album)
        val photo = file("p.jpg", byteArrayOf(1, 2, 3, 4))
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertEquals(DynamicPublishImageAdapter.VIEW_TYPE_ITEM, screen.grid().adapter!!.getItemViewType(1))
        screen.publish("一张照片", 0)
        waitToast("发布成功")
        val post = rows("dynamics").last()
        // A post with a picture stores contentType "1". An empty string stands for no media, as
        // asserted in the first test.
        assertEquals("1", post.get("contentType").asString)
        // pictureOrVideo holds a server-relative path. server.abs turns it into a full URL, and
        // the bytes fetched there must equal the picked file's four bytes.
        assertArrayEquals(photo.readBytes(), URL(server.abs(post.get("pictureOrVideo").asString)).readBytes())
    }
}
