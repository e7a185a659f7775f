/*
 * Base activity that builds a shared shell layout, inflates the subclass layout into its content
 * frame, then runs parseIntent, initView and loadData in that order during onCreate. A canUpdateUI
 * flag, set in onCreate and onStart and cleared in onStop, gates UI work: updateUI drops actions
 * while it is false, and updateOrAdd queues them until the next onStart. It also offers a fading
 * progress overlay over the content frame, startActivity variants that turn a type constant into
 * intent flags, and fragment switching keyed by class-name tags. Trace calls bracket startup
 * phases under labels built from class simple names.
 */
package com.renneza.common.base

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.renneza.common.R
import com.renneza.common.utils.Trace
import com.renneza.common.utils.console.ConsoleHelper

abstract class CommonBaseActivity : AppCompatActivity {

    companion object {
        const val START_ACTIVITY_TYPE_SINGLE_TOP = 0
        const val START_ACTIVITY_TYPE_CLEAR_ALL = 1
        const val START_ACTIVITY_TYPE_REUSE = 2

        const val EXTRA_REFRESH = "refresh"
    }

    /**
     * Layout inflated as a child of the shell's content frame in onCreate.
     */
    private val resId: Int
    protected var canUpdateUI: Boolean = false

    /**
     * Prefix for trace labels; the startActivity label begun by the caller with the target's
     * simpleName is ended here in onCreate, so the two only match when both use the same simple
     * name.
     */
    private val simpleName: String = javaClass.simpleName

    protected lateinit var container: FrameLayout
    protected lateinit var content: FrameLayout
    private var progressView: View? = null

    /**
     * Created on first use and bound to the looper of the thread that first reads it.
     */
    protected val handler: Handler by lazy { Handler() }
    /**
     * Class name of the fragment changeFragment last showed; it is both the tag and the reselect
     * check.
     */
    private var lastFragmentTag: String? = null
    /**
     * Actions deferred by updateOrAdd while canUpdateUI is false; they run and are cleared in
     * onStart and are dropped in onDestroy.
     */
    private val updateUIActionList: MutableList<() -> Unit> = mutableListOf()

    private var consoleHelper: ConsoleHelper? = null

    constructor(@LayoutRes resId: Int) {
        this.resId = resId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Trace.end(simpleName + "的startActivity()")

        Trace.begin(simpleName + "的setContentView()")
        // The shell provides the container and content frames; inflating with a root attaches the
        // subclass layout inside content.
        setContentView(R.layout.commn_activity_empty)
        layoutInflater.inflate(resId, findViewById<FrameLayout>(R.id.common_fl_content))
        Trace.end(simpleName + "的setContentView()")

        Trace.begin(simpleName + "剩余到start()")

        // Throws if the shell layout lacks these ids.
        container = findViewById<FrameLayout>(R.id.common_fl_container)!!
        content = findViewById<FrameLayout>(R.id.common_fl_content)!!

        // parseIntent runs before initView so views can use parsed extras.
        parseIntent()

        initView()

        // Set before loadData so updateUI calls made from loadData are not dropped.
        canUpdateUI = true

        loadData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only an intent carrying refresh=true reloads; this method does not call setIntent or
        // parseIntent.
        if (intent?.getBooleanExtra(EXTRA_REFRESH, false) == true) {
            loadData()
        }
    }

    override fun onStart() {
        super.onStart()

        // The separator line is logged only when Trace.end returns true.
        if (Trace.end(simpleName + "剩余到start()")) {
            Log.d("耗时", "---------------------------------------------------------")
        }
        canUpdateUI = true

        // 执行在界面不可更新期间暂存的操作
        if (updateUIActionList.isNotEmpty()) {
            // Runs on the main thread in the order the actions were queued.
            updateUIActionList.forEach { it() }
            updateUIActionList.clear()
        }
    }

    open fun initView() {}

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // From here updateUI discards actions and updateOrAdd queues them until onStart.
        canUpdateUI = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queued actions are discarded so none run after destruction.
        updateUIActionList.clear()
    }

    open fun loadData() {}

    open fun parseIntent() {}

    open fun startHttpLoading() {}

    open fun stopHttpLoading() {}

    fun showProgress() {
        // An overlay still shown is replaced, so none is left behind.
        progressView?.let { content.removeView(it) }
        // Inflated without attaching, then added last so it is drawn above the content's other
        // children.
        progressView = layoutInflater.inflate(R.layout.common_layout_progress,
                findViewById<FrameLayout>(R.id.common_fl_content), false)
        content.addView(progressView)
        YoYo.with(Techniques.FadeIn)
                .duration(150)
                .playOn(progressView)
    }

    fun hideProgress() {
        // The local copy is captured by the listener, so the view being faded out is the one
        // removed even if showProgress replaces the field meanwhile.
        val progressView = progressView ?: return
        YoYo.with(Techniques.FadeOut)
                .duration(150)
                .withListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        content.removeView(progressView)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
                .playOn(this.progressView)
    }

    /**
     * 以SINGLE_TOP方式启动
     */
    fun startActivity(clazz: Class<out Activity>) = startActivity(clazz, START_ACTIVITY_TYPE_SINGLE_TOP)

    /**
     * Starts with a scene transition for the shared view and its name, always with SINGLE_TOP.
     */
    protected fun startActivitySharedElement(clazz: Class<out Activity>, pair: Pair<View, String>) {
        val intent = Intent(this, clazz)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        ActivityCompat.startActivity(this, intent, options.toBundle())
    }

    /**
     * Same as above, but the action can add extras to the intent before it is started.
     */
    protected fun startActivitySharedElement(clazz: Class<out Activity>, pair: Pair<View, String>,
                                             action: (intent: Intent) -> Unit) {
        val intent = Intent(this, clazz)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        action(intent)
        ActivityCompat.startActivity(this, intent, options.toBundle())
    }

    /**
     * startActivity，扩展，可根据类型：是否复用栈中同一个、是否清空栈中所有
     * @param clazz 要启动的Activity
     * @param type 启动类型
     * @see START_ACTIVITY_TYPE_SINGLE_TOP
     * @see START_ACTIVITY_TYPE_CLEAR_ALL
     * @see START_ACTIVITY_TYPE_REUSE
     */
    fun startActivity(clazz: Class<out Activity>, type: Int) {
        // Begins the trace that the target's onCreate ends when the target extends this class.
        Trace.begin(clazz.simpleName + "的startActivity()")
        val intent = Intent(this, clazz)

        // SINGLE_TOP adds to existing flags, while the other two assign and replace them;
        // CLEAR_ALL makes the target the only activity in a new task, REUSE finishes activities
        // above an existing instance and delivers the intent to it; any other type adds no flags.
        when (type) {
            START_ACTIVITY_TYPE_SINGLE_TOP -> intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            START_ACTIVITY_TYPE_CLEAR_ALL -> intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            START_ACTIVITY_TYPE_REUSE -> intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        startActivity(intent)
    }

    protected fun startActivity(clazz: Class<out Activity>,
                                type: Int = START_ACTIVITY_TYPE_SINGLE_TOP,
                                action: (intent: Intent) -> Unit) {
        Trace.begin(clazz.simpleName + "的startActivity()")
        val intent = Intent(this, clazz)

        when (type) {
            START_ACTIVITY_TYPE_SINGLE_TOP -> intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            START_ACTIVITY_TYPE_CLEAR_ALL -> intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            START_ACTIVITY_TYPE_REUSE -> intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        // Runs after the flags are set, so it can override them; for example
        // putExtra(EXTRA_REFRESH, true) with REUSE makes a reused instance call loadData in
        // onNewIntent.
        action(intent)
        startActivity(intent)
    }

    protected fun setCommonRecyclerView(view: RecyclerView, adapter: BaseQuickAdapter<*, BaseViewHolder>,
                                        fixedSize: Boolean = true) {
        view.setHasFixedSize(fixedSize)
        // Always a vertical linear list.
        view.layoutManager = LinearLayoutManager(this)
        view.adapter = adapter
    }

    protected fun updateUI(action: () -> Unit) {
        // While canUpdateUI is false the action is lost, not deferred.
        if (canUpdateUI) {
            // runOnUiThread runs at once on the UI thread and otherwise posts to it.
            runOnUiThread { action() }
        }
    }

    protected fun updateOrAdd(action: () -> Unit) {
        if (canUpdateUI) {
            runOnUiThread { action() }
        } else {
            // Runs at the next onStart, on the main thread.
            updateUIActionList.add(action)
        }
    }

    /**
     * Activity中切换Fragment
     * @param containerId Fragment的容器
     */
    protected fun changeFragment(clazz: Class<out Fragment>, containerId: Int = R.id.container,
                                 hasToRemoveFragmentWhenHide: Boolean = false) {
        // Selecting the current class again only calls onReSelect; no transaction is made.
        if (lastFragmentTag == clazz.name) {
            val lastFragment = supportFragmentManager.findFragmentByTag(lastFragmentTag)
            (lastFragment as? CommonBaseFragment)?.onReSelect()
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        // When no earlier fragment is found by this tag, nothing is hidden or removed.
        val lastFragment = supportFragmentManager.findFragmentByTag(lastFragmentTag)
        (lastFragment as? CommonBaseFragment)?.let {
            // A removed fragment is destroyed and recreated on its next selection; a hidden one
            // keeps its state.
            if (hasToRemoveFragmentWhenHide) {
                transaction.remove(it)
            } else {
                transaction.hide(it)
            }

            it.onUnSelect()
        }
        // Tag is the class name, so each fragment class has at most one instance added through
        // this method.
        var selectedFragment = supportFragmentManager.findFragmentByTag(clazz.name)
        if (selectedFragment != null) {
            transaction.show(selectedFragment)
        } else {
            // Needs a public no-argument constructor; reflection failures propagate to the caller.
            selectedFragment = clazz.newInstance()
            transaction.add(containerId, selectedFragment, clazz.name)
        }
        (selectedFragment as? CommonBaseFragment)?.onSelect()
        transaction.commit()
        lastFragmentTag = clazz.name
    }
}
