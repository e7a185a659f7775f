/*
 * Checks the result the video player screen returns to its caller. Deleting in edit mode returns
 * RESULT_OK and closes the screen. View mode hides delete, toggles between play and pause, and
 * returns RESULT_CANCELED on back. Each player is launched through the screen's own start helper
 * from a bare caller activity.
 */
package com.galmevex

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galmevex.ui.activity.VideoPlayer3Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest : ShopTestBase() {

    /**
     * start only records a start-for-result on the caller, so the test checks its request code and
     * builds the player from the recorded intent.
     */
    private fun player(caller: Activity, edit: Boolean): VideoPlayer3Activity {
        VideoPlayer3Activity.start(caller, "http://127.0.0.1/t.png", "http://127.0.0.1/v.mp4", edit)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(0x1017, started.requestCode)
        return Robolectric.buildActivity(VideoPlayer3Activity::class.java, started.intent).setup().get()
    }

    @Test
    fun deleteReportsTheVideoDeletedAndBackDoesNot() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val editing = player(caller, true)
        editing.v<View>(R.id.delete_photo).tap()
        assertEquals(Activity.RESULT_OK, shadowOf(editing).resultCode)
        assertEquals(View.GONE, editing.v<View>(R.id.container).visibility)
        assertTrue(editing.isFinishing)

        // The same caller is reused; nextStartedActivityForResult takes the recorded start off the
        // queue, so this read gets the new one.
        val viewing = player(caller, false)
        assertEquals(View.GONE, viewing.v<View>(R.id.delete_photo).visibility)
        // The video plays once the screen is shown; its control pauses and resumes it.
        waitUntil { viewing.v<TextView>(R.id.media_play).text == "暂停" }
        // Tapping the control while the video plays switches it to 播放.
        viewing.v<View>(R.id.media_play).tap()
        assertEquals("播放", viewing.v<TextView>(R.id.media_play).text.toString())
        viewing.v<View>(R.id.back_img).tap()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewing).resultCode)
        assertTrue(viewing.isFinishing)
    }
}
