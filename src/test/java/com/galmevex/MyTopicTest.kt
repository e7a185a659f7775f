package com.galmevex

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmevex.ui.activity.VideoPlayer3Activity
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

    @Test
    fun ownTopicsShowPicturesWithTheVideoFirstAndDeleteOnSuccessOnly() {
        loginAs("13800138000")
        val activity = Robolectric.buildActivity(MyTopicActivity::class.java).setup().get()
        val list = activity.v<RecyclerView>(R.id.recycler_view)
        waitUntil { list.childCount == 2 }
        fun row(i: Int) = list.getChildAt(i)
        assertEquals(listOf("机油多久换", "经验", "已通过"), listOf(R.id.tv_title, R.id.tv_type, R.id.tv_type_text)
            .map { row(0).v<TextView>(it).text.toString() })
        assertEquals("审核中", row(1).v<TextView>(R.id.tv_type_text).text.toString())

        // Topic 2 has a video and one picture: the cover comes first and opens the player.
        val grid = row(1).v<GridView>(R.id.my_gridView)
        assertEquals(2, grid.adapter.count)
        grid.getChildAt(0).tap()
        val player = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VideoPlayer3Activity::class.java.name, player.intent.component!!.className)
        assertEquals(0x1017, player.requestCode)
        assertEquals(server.abs("files/t2.png"), player.intent.getStringExtra("thumb_url"))
        assertEquals(server.abs("files/v1.mp4"), player.intent.getStringExtra("video_url"))
        grid.getChildAt(1).tap()
        val view = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(server.abs("files/t1.png"), view.dataString)

        // A delete the server refuses keeps the row; an accepted one removes it.
        server.table("topics").remove(server.table("topics").first { it.asJsonObject["id"].asInt == 2 })
        row(1).v<View>(R.id.delete_button).tap()
        waitUntil { toast() == "删除失败：记录不存在" }
        assertEquals(2, list.adapter!!.itemCount)
        row(0).v<View>(R.id.delete_button).tap()
        waitUntil { toast() == "删除成功" }
        waitUntil { list.adapter!!.itemCount == 1 }
        assertFalse(server.table("topics").any { it.asJsonObject["id"].asInt == 3 })
    }
}
