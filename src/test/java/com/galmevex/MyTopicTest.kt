/*
 * Follows the shop manager's consultation entry into MyTopicActivity and checks the list rows, the
 * media grid and deletion against the StubServer. The manager screen is built with its extras and
 * the entry tapped, and the list screen is then built from the intent it started. A consultation
 * with a video puts its cover ahead of the pictures in the grid: the cover starts the player for a
 * result, and a picture opens the preview pager on the pictures alone. A delete the server refuses
 * keeps its row; an accepted one removes it both from the list and from the server table.
 */
package com.galmevex

import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.view.ImagePreviewActivity
import com.galmevex.ui.activity.VideoPlayer3Activity
import com.galmevex.ui.activity.mine.ShopManagerActivity
import com.galmevex.ui.activity.topic.MyTopicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyTopicTest : ShopTestBase() {

    /** The store manager's 咨询 lists the shop's consultations; a picture opens the pager on all of them; delete on success only. */
    @Test
    fun storeConsultationsShowPicturesWithTheVideoFirstAndDeleteOnSuccessOnly() {
        loginAs("13800138000")
        // The shop id and balance are passed as extras, as a caller would pass them.
        val manager = Robolectric.buildActivity(ShopManagerActivity::class.java,
            android.content.Intent().putExtra("shop_id", 1).putExtra("balance", "88.50")).setup().get()
        manager.v<View>(R.id.shop_entry_topic).tap()
        val intent = nextStarted()!!
        assertEquals(MyTopicActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MyTopicActivity::class.java, intent).setup().get()
        val list = activity.v<RecyclerView>(R.id.recycler_view)
        waitUntil { list.childCount == 2 }
        fun row(i: Int) = list.getChildAt(i)
        // The first row shows title, type and an approved state; the second row is still under
        // review.
        assertEquals(listOf("机油多久换", "经验", "已通过"), listOf(R.id.tv_title, R.id.tv_type, R.id.tv_type_text)
            .map { row(0).v<TextView>(it).text.toString() })
        assertEquals("审核中", row(1).v<TextView>(R.id.tv_type_text).text.toString())

        // Consultation 1 has a video and two pictures: the cover comes first and opens the player.
        val grid = row(1).v<GridView>(R.id.my_gridView)
        // One video plus two pictures give three cells, with the video cover at index 0.
        assertEquals(3, grid.adapter.count)
        grid.getChildAt(0).tap()
        // The player is started for a result, so it is read from the for-result queue.
        val player = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VideoPlayer3Activity::class.java.name, player.intent.component!!.className)
        assertEquals(server.abs("files/v1.mp4"), player.intent.getStringExtra("video_url"))
        grid.getChildAt(2).tap()
        val preview = nextStarted()!!
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(listOf(server.abs("files/t1.png"), server.abs("files/t2.png")), preview.getStringArrayListExtra("images"))
        // Cell 2 is the second picture, but the preview holds only the two pictures, so its index
        // is 1, not 2.
        assertEquals(1, preview.getIntExtra("index", -1))

        // A delete the server refuses keeps the row; an accepted one removes it.
        server.table("consultations").remove(server.table("consultations").first { it.asJsonObject["id"].asInt == 1 })
        row(1).v<View>(R.id.delete_button).tap()
        waitUntil { toast() == "删除失败：记录不存在" }
        assertEquals(2, list.adapter!!.itemCount)
        // Row 0 is consultation 2; its delete succeeds and the record leaves the server.
        row(0).v<View>(R.id.delete_button).tap()
        waitUntil { toast() == "删除成功" }
        waitUntil { list.adapter!!.itemCount == 1 }
        assertFalse(server.table("consultations").any { it.asJsonObject["id"].asInt == 2 })
    }
}
