/*
 * Walks through the app's start the way a user would and prints each screen. It starts the stub
 * server, finds the launcher activity from the manifest, shows the agreement dialog and confirms
 * it. It then waits for the ad and the countdown and builds whichever screen the splash started.
 * Printing goes through show and dump, which walk the visible view tree of an activity or dialog.
 */
package com.galmevex

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galmevex.global.AppConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.util.concurrent.TimeUnit

/**
 * The README's start: does the host's part (the stand-in server, the launcher's intent) and prints what
 * each screen shows. Run it by name; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        AppState.reset()
        val server = StubServer.start(0)
        AppConfig.ENDPOINT = server.url()
        println("stand-in server at " + server.url())
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Finds the launcher activity by querying the package for ACTION_MAIN with
        // CATEGORY_LAUNCHER and taking the first match, so the splash class is never named here.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, launch).setup().get()
        show(splash)
        val dialog = ShadowDialog.getLatestDialog()
        show(dialog)
        println("> tap 同意")
        dialog.findViewById<View>(R.id.confirm_btn)!!.performClick()
        val ad = splash.findViewById<ImageView>(R.id.iv_advertise_img)!!
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for the ad image to get a drawable or a click listener. Unlike the
        // tests, it goes on printing even if neither arrives.
        while (ad.drawable == null && !ad.hasOnClickListeners() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        show(splash)
        println("> wait for the countdown")
        // Five more seconds of looper time, six in all after confirm, let the countdown end so
        // that the splash starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        // Robolectric records the next activity rather than starting it, so it is built here from
        // the recorded intent.
        show(Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get())
        server.stop()
    }

    private fun show(activity: Activity) {
        println("== screen " + activity.javaClass.simpleName)
        dump(activity.window.decorView, "  ")
    }

    private fun show(dialog: Dialog) {
        println("== dialog")
        dump(dialog.window!!.decorView, "  ")
    }

    private fun dump(view: View, indent: String) {
        // An invisible view is skipped together with its whole subtree. Children print at the same
        // indent, so the output is a flat list of the visible texts and images.
        if (view.visibility != View.VISIBLE) return
        when {
            view is TextView && view.text.isNotEmpty() -> println(indent + "[" + view.text + "]")
            view is ImageView && view.drawable != null -> println(indent + "(image" + (if (view.hasOnClickListeners()) ", tappable)" else ")"))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), indent)
    }
}
