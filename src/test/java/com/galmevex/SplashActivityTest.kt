/*
 * Drives the splash screen under Robolectric against a fresh stub server for each test: the
 * first-run agreement dialog, the countdown and skip button, the ad image and where a tap on it
 * leads. Each test picks its case through the saved first-run flag and through the server's "ads"
 * table, which it edits before launch. Saving "1" skips the dialog and shows the splash straight
 * away. Replies come on network threads, so ad checks poll the main looper with awaitAd, while
 * countdown checks move the looper clock forward with idleFor.
 */
package com.galmevex

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galmevex.global.AppConfig
import com.galmevex.ui.activity.HomeActivity
import com.galmevex.ui.activity.SplashActivity
import com.galmevex.ui.activity.WebPageActivity
import com.galmevex.ui.activity.goods.GoodsDetailActivity
import com.galmevex.ui.activity.shop.ShopDetailActivity
import com.galmevex.util.PrefereUtils
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // Static app state is cleared first so that a flag or login from an earlier test cannot
        // leak in; the app is then pointed at this test's server.
        AppState.reset()
        server = StubServer.start(0)
        AppConfig.ENDPOINT = server.url()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * setup() runs create, start and resume, so the dialog or countdown set up in those callbacks
     * is already showing when the activity is returned.
     */
    private fun launch(): ActivityController<SplashActivity> = Robolectric.buildActivity(SplashActivity::class.java).setup()

    /** Waits, bounded, until the ad reply has reached the screen. */
    private fun awaitAd(activity: SplashActivity, until: () -> Boolean) {
        // Polls for at most 10 s and idles the main looper each round so that posted replies run.
        // The final assertion fails the test if until never held, instead of letting it go on with
        // a stale screen.
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the ad reply never came", until())
    }

    private fun tapAdOpens(linkType: String, link: String): String {
        val ads = server.table("ads")
        // Moves every stored ad off position 1, so the ad added below is the only one stored at
        // position 1.
        for (ad in ads) ad.asJsonObject.addProperty("position_id", "0")
        val ad = com.google.gson.JsonObject()
        ad.addProperty("position_id", "1"); ad.addProperty("name", "广告"); ad.addProperty("pic", "files/ad1.png")
        ad.addProperty("link_type", linkType); ad.addProperty("link", link)
        ads.add(ad)
        // With the first-run flag saved no agreement dialog is shown, so the ad loads at once.
        PrefereUtils.getInstance().saveFirst("1")
        val activity = launch().get()
        val image = activity.findViewById<ImageView>(R.id.iv_advertise_img)!!
        // The ad image gets its click listener once a linked ad has been shown, so the listener
        // marks the reply reaching the screen.
        awaitAd(activity) { image.hasOnClickListeners() }
        image.performClick()
        val app = shadowOf(activity.application)
        // The tap starts two screens in order: first the ad's target, which is returned here, and
        // then home, which is checked next.
        val opened = app.nextStartedActivity.component!!.className
        assertEquals(HomeActivity::class.java.name, app.nextStartedActivity.component!!.className)
        return opened
    }

    @Test
    fun firstRunShowsAgreementAndCancelFinishes() {
        val activity = launch().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.content)!!.text.contains("《应用隐私政策》"))
        // Cancel finishes the splash and saves nothing as the first-run flag.
        dialog.findViewById<View>(R.id.cancel_btn)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals("", PrefereUtils.getInstance().first)
    }

    @Test
    fun confirmSavesFirstRunStartsCountdownAndLoadsTheAd() {
        val activity = launch().get()
        // Confirm saves the flag as "1", dismisses the dialog and starts the countdown shown in
        // tv_down.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_btn)!!.performClick()
        assertEquals("1", PrefereUtils.getInstance().first)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val down = activity.findViewById<TextView>(R.id.tv_down)!!
        assertEquals(View.VISIBLE, down.visibility)
        val image = activity.findViewById<ImageView>(R.id.iv_advertise_img)!!
        awaitAd(activity) { image.hasOnClickListeners() }
        // One second of looper time ticks the countdown, and its text then ends in "s".
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertTrue(down.text.toString().endsWith("s"))
    }

    @Test
    fun tapOnTheAdOpensGoodsShopOrWebByLinkType() {
        // Link type "1" opens goods detail, "2" the shop and "3" a web page. Each call launches a
        // fresh splash on the same server with one more ad stored, and the next call moves the
        // earlier ads off position 1.
        assertEquals(GoodsDetailActivity::class.java.name, tapAdOpens("1", "1"))
        assertEquals(ShopDetailActivity::class.java.name, tapAdOpens("2", "1"))
        assertEquals(WebPageActivity::class.java.name, tapAdOpens("3", "https://example.com/"))
    }

    @Test
    fun skipTappedTwiceOpensHomeOnce() {
        PrefereUtils.getInstance().saveFirst("1")
        val activity = launch().get()
        val down = activity.findViewById<TextView>(R.id.tv_down)!!
        // The second tap must not start home again; the null read after the first started intent
        // proves that only one start was recorded.
        down.performClick()
        down.performClick()
        assertTrue(activity.isFinishing)
        val app = shadowOf(activity.application)
        assertEquals(HomeActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun emptyAdListShowsTheBuiltInImage() {
        // Clearing the table makes the ad reply empty, and the splash then falls back to the
        // bundled qidong image with no click listener. That is why awaitAd waits on the drawable
        // here.
        server.table("ads").asList().clear()
        PrefereUtils.getInstance().saveFirst("1")
        val activity = launch().get()
        val image = activity.findViewById<ImageView>(R.id.iv_advertise_img)!!
        awaitAd(activity) { image.drawable != null }
        assertEquals(R.mipmap.qidong, shadowOf(image.drawable).createdFromResId)
        assertFalse(image.hasOnClickListeners())
    }

    @Test
    fun skipAndTheEndOfTheCountdownOpenHome() {
        PrefereUtils.getInstance().saveFirst("1")
        val skipped = launch().get()
        assertNull(ShadowDialog.getLatestDialog())
        skipped.findViewById<View>(R.id.tv_down)!!.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(skipped).nextStartedActivity.component!!.className)
        assertTrue(skipped.isFinishing)

        // A second splash is left alone: six seconds of looper time run its countdown out, and it
        // then opens home and finishes, as the skipped one did.
        val waited = launch().get()
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        assertEquals(HomeActivity::class.java.name, shadowOf(waited).nextStartedActivity.component!!.className)
        assertTrue(waited.isFinishing)
    }
}
