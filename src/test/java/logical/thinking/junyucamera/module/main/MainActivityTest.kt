package logical.thinking.junyucamera.module.main

import android.view.View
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
import logical.thinking.junyucamera.push.MessageWrap
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : CommunityTestSupport() {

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

        SPUtils.remove(RetrofitFactory.SP_KEY_TOKEN)
        bnv.selectedItemId = R.id.action_camera
        bnv.selectedItemId = R.id.action_mine
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        waitUntil { main.shown() == listOf(USBCameraFragment::class.java) }
    }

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
