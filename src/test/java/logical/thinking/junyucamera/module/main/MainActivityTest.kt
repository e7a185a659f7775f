/*
 * Checks the main screen: bottom-menu switching between the camera, community and mine fragments,
 * the jump to login without a token, the hand-off from the following list to the community follow
 * feed, storing the geocoded address once location is granted, bar hiding through EventBus
 * messages, and the expiry dialog of Splctivity. It builds on CommunityTestSupport for the server,
 * the login token and the polling helpers. OneAddressGeocoder replaces Geocoder in the location
 * test and records the thread it was called on, so the test can check that the lookup left the
 * main thread.
 */
package logical.thinking.junyucamera.module.main

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import java.util.Locale
import logical.thinking.junyucamera.module.mine.activity.FollowingActivity
import logical.thinking.junyucamera.utils.getSetting
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renneza.common.http.RetrofitFactory
import com.renneza.common.utils.SPUtils
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.community.CommunityTestSupport
import logical.thinking.junyucamera.module.camera.activity.Splctivity
import logical.thinking.junyucamera.module.camera.fragment.USBCameraFragment
import logical.thinking.junyucamera.module.community.fragment.CommunityFragment
import logical.thinking.junyucamera.module.mine.activity.LoginActivity
import logical.thinking.junyucamera.module.mine.fragment.MineFragment
import logical.thinking.junyucamera.push.FollowWrap
import logical.thinking.junyucamera.push.MessageWrap
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Robolectric's Geocoder, given one address for any place. */
@Implements(Geocoder::class)
class OneAddressGeocoder {
    /**
     * Ignores the coordinates and the limit and answers with a single address. It first records
     * the calling thread for the thread check in the location test.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        thread = Thread.currentThread()
        return listOf(Address(Locale.CHINA).apply { setAddressLine(0, "杭州市西湖区文三路") })
    }
    /**
     * Shared across instances, so it holds the thread of the most recent lookup. It stays null
     * until getFromLocation has run.
     */
    companion object { var thread: Thread? = null }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : CommunityTestSupport() {

    /**
     * The classes of the fragments currently visible in the main container: added, not hidden, and
     * placed in R.id.container. With one tab shown this is a single-element list.
     */
    private fun MainActivity.shown() = supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden && it.id == R.id.container }.map { it.javaClass }

    @Test
    fun bottomMenuSwitchesTabsAndMineWithoutTokenOpensLogin() {
        val main = open(MainActivity::class.java)
        assertEquals(listOf(USBCameraFragment::class.java), main.shown())
        val bnv = main.findViewById<BottomNavigationView>(R.id.bnv)!!
        bnv.selectedItemId = R.id.action_community
        waitUntil({ main.shown() }) { main.shown() == listOf(CommunityFragment::class.java) }
        bnv.selectedItemId = R.id.action_mine
        waitUntil({ main.shown() }) { main.shown() == listOf(MineFragment::class.java) }

        // Without a token, choosing 我的 starts LoginActivity, and the visible fragment falls back
        // to the camera. The test switches to camera first so that choosing mine is a real change
        // of selection.
        SPUtils.remove(RetrofitFactory.SP_KEY_TOKEN)
        bnv.selectedItemId = R.id.action_camera
        bnv.selectedItemId = R.id.action_mine
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        waitUntil { main.shown() == listOf(USBCameraFragment::class.java) }
    }

    /** 我的 → 我的关注 → a followed user, 社区 never opened: 社区 shows, its 关注 with that user's posts, once each; 热门 keeps all. */
    @Test
    fun aFollowedUserTappedInTheFollowingListFillsTheFollowFeedWithTheirPostsOnce() {
        // User 1 follows users 2 and 3, which gives the following list its two rows.
        for (id in listOf("2", "3")) server.table("cameraFollows").add(JsonObject().apply { addProperty("userId", "1"); addProperty("followId", id) })
        // Built through a controller rather than open, so the test can later pause, stop and
        // restart this screen as if another screen had covered it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val bnv = main.findViewById<BottomNavigationView>(R.id.bnv)!!
        // Looks the CommunityFragment up by its class-name tag each time, because it exists only
        // after the community tab has been shown.
        fun feed(type: Int) = (main.supportFragmentManager.findFragmentByTag(CommunityFragment::class.java.name) as CommunityFragment).feed(type)
        bnv.selectedItemId = R.id.action_mine
        waitUntil({ main.shown() }) { main.shown() == listOf(MineFragment::class.java) }
        main.findViewById<View>(R.id.ll_my_follow)!!.performClick()
        // Mirrors the main screen being covered by the following list, so the hand-off happens
        // while it is stopped.
        controller.pause().stop()
        val following = open(FollowingActivity::class.java, shadowOf(main).nextStartedActivity)
        val rv = following.findViewById<RecyclerView>(R.id.rv)!!
        waitUntil { rv.rows().count { it.findViewById<View>(R.id.nameTv) != null } == 2 }
        // Tapping 小岚 finishes the list and hands that user over to the main screen. The main
        // screen acts on it when it comes back.
        rv.rows().first { it.findViewById<TextView>(R.id.nameTv)?.text == "小岚" }.performClick()
        assertTrue(following.isFinishing)
        // On return, the main screen must switch to 社区 and select tab 1 (关注), even though 社区 was
        // never opened before.
        controller.restart().resume().visible()
        waitUntil({ main.shown() }) { main.shown() == listOf(CommunityFragment::class.java) }
        assertEquals(R.id.action_community, bnv.selectedItemId)
        assertEquals(1, main.findViewById<TabLayout>(R.id.tab_layout)!!.selectedTabPosition)
        // waitUntil returns at once on a true condition, so this only sleeps 30 × 20 ms, about 600
        // ms, on the test thread.
        repeat(30) { waitUntil { true }; Thread.sleep(20) }
        // The follow feed must hold that user's single post exactly once, while the hot feed keeps
        // all three posts.
        waitUntil({ feed(1).aliases() }) { feed(1).aliases() == listOf("今天做了红烧肉") }
        waitUntil({ feed(0).aliases() }) { feed(0).aliases().size == 3 }
        // The sticky FollowWrap must be gone once handled, or a later subscriber would receive the
        // same user again.
        assertNull(EventBus.getDefault().getStickyEvent(FollowWrap::class.java))
    }

    /** Location granted: the address of the place is stored in the settings. */
    @Test
    @Config(shadows = [OneAddressGeocoder::class])
    fun grantedLocationStoresTheGeocodedAddress() {
        val main = open(MainActivity::class.java)
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Grants both location permissions on the shadow application before the result callback
        // runs, so the app's own permission checks pass.
        shadowOf(main.application).grantPermissions(*location)
        // Calls the permission callback directly with request code 10089 and both permissions
        // granted, instead of going through a permission dialog.
        main.onRequestPermissionsResult(10089, location, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        waitUntil({ getSetting().address }) { getSetting().address == "杭州市西湖区文三路" }
        // The address lookup runs off the main thread, so the recorded geocoder thread must differ
        // from the main looper's.
        assertNotSame(android.os.Looper.getMainLooper().thread, OneAddressGeocoder.thread) // not on the main thread
    }

    /**
     * Posts are delivered on the posting thread, so visibility can be asserted right after each
     * post. An unknown message such as "other" leaves the bar unchanged.
     */
    @Test
    fun hideAndShowMessagesToggleTheBottomBar() {
        val main = open(MainActivity::class.java)
        val bnv = main.findViewById<View>(R.id.bnv)!!
        EventBus.getDefault().post(MessageWrap("hide"))
        assertEquals(View.GONE, bnv.visibility)
        EventBus.getDefault().post(MessageWrap("other"))
        assertEquals(View.GONE, bnv.visibility)
        EventBus.getDefault().post(MessageWrap("show"))
        assertEquals(View.VISIBLE, bnv.visibility)
    }

    /**
     * The entry screen shows the 此应用已过期 dialog and stops there: it starts nothing and does not
     * finish.
     */
    @Test
    fun entryPastTheExpiryDateSaysSoAndOpensNothing() {
        val entry = open(Splctivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("此应用已过期", dialog.findViewById<TextView>(R.id.text)!!.text.toString())
        assertNull(shadowOf(entry).nextStartedActivity)
        assertFalse(entry.isFinishing)
    }
}
