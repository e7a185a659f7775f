/*
 * Base fragment that inflates the layout id given to its constructor and then runs the `initView`
 * and `initData` hooks once the view exists. It also tracks two flags: whether a host has selected
 * it and whether it is started. It calls `onOpen`/`onClose` only when both hold, so a page in a
 * tabbed or paged host reacts to being shown rather than only to the lifecycle. The remaining
 * helpers launch activities from the fragment's host with preset intent flags, optional extras or
 * a shared-element transition. They do nothing while the fragment has no activity.
 */
package com.renneza.common.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renneza.common.base.CommonBaseActivity.Companion.START_ACTIVITY_TYPE_CLEAR_ALL
import com.renneza.common.base.CommonBaseActivity.Companion.START_ACTIVITY_TYPE_REUSE
import com.renneza.common.base.CommonBaseActivity.Companion.START_ACTIVITY_TYPE_SINGLE_TOP

/**
 * fragment的初始化和数据请求工作
 */
abstract class CommonBaseFragment : LogFragment {

    /**
     * Layout inflated in `onCreateView`; fixed at construction.
     */
    private val resId: Int

    constructor(id: Int) {
        resId = id
    }

    protected open fun initView() {}
    protected open fun initData() {}
    /**
     * Left empty here; subclasses override it to react when the host selects a page that is
     * already selected.
     */
    open fun onReSelect() {}

    /**
     * Both flags start false, so nothing opens until the fragment is started and selected.
     */
    private var isSelected: Boolean = false
    private var isStarted: Boolean = false

    /**
     * Called by the host. If the fragment is already started, `onOpen` fires now; otherwise
     * `onStart` fires it later. Repeated calls are not collapsed: two `onSelect` calls while
     * started give two `onOpen` calls.
     */
    fun onSelect() {
        isSelected = true
        if (isStarted) onOpen()
    }

    /**
     * Mirror of `onSelect`. `onClose` fires only if the fragment is still started; once stopped,
     * `onStop` has already closed it.
     */
    fun onUnSelect() {
        isSelected = false
        if (isStarted) onClose()
    }

    protected open fun onOpen() {}
    protected open fun onClose() {}

    /**
     * Second half of the selected-and-started rule. For example, after `onSelect` on a stopped
     * fragment, `isSelected` is true and `isStarted` is false, so nothing fires until this method
     * runs.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
        if (isSelected) onOpen()
    }

    /**
     * A stop closes a selected page, and the later `onStart` reopens it while `isSelected` stays
     * true.
     */
    override fun onStop() {
        super.onStop()
        isStarted = false
        if (isSelected) onClose()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // `attachToRoot` is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(resId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `initView` runs before `initData`, so data loading can rely on views already being set
        // up.
        initView()
        initData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * 启动一个新的activity
     *
     * @param clazz 即将启动的activity的class对象
     */
    fun startActivity(clazz: Class<out Activity?>) {
        // `activity?.run` makes the call a no-op while detached; inside the block, `this` is the
        // host activity.
        activity?.run {
            val intent = Intent(this, clazz)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            this.startActivity(intent)
        }
    }

    /**
     * 启动一个新的activity
     *
     * @param clazz  即将启动的activity的class对象
     * @param type   启动模式：0 单顶，1 新建并清空任务栈，2 清除其上的activity并单顶
     * @param action 可以向intent中添加额外数据的函数
     */
    protected fun startActivity(
        clazz: Class<out Activity?>, type: Int = START_ACTIVITY_TYPE_SINGLE_TOP, action: (Intent) -> Unit
    ) {
        // Flags are set before `action` runs, so `action` may add to or overwrite them. The two
        // `flags =` branches replace any earlier flags. A `type` matching none of the constants
        // leaves the intent without flags. With a trailing lambda and no `type`, the single-top
        // default applies.
        activity?.run {
            val intent = Intent(this, clazz)
            when (type) {
                START_ACTIVITY_TYPE_SINGLE_TOP -> intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                START_ACTIVITY_TYPE_CLEAR_ALL -> intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                START_ACTIVITY_TYPE_REUSE -> intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            action(intent)
            this.startActivity(intent)
        }
    }

    /**
     * Same flag selection as the overload above, without an extras callback.
     */
    protected fun startActivity(clazz: Class<out Activity?>, type: Int) {
        activity?.run {
            val intent = Intent(this, clazz)
            when (type) {
                START_ACTIVITY_TYPE_SINGLE_TOP -> intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                START_ACTIVITY_TYPE_CLEAR_ALL -> intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                START_ACTIVITY_TYPE_REUSE -> intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            this.startActivity(intent)
        }
    }

    /**
     * 启动一个新的activity
     *
     * @param clazz 即将启动的activity的class对象
     * @param pair  共享元素
     */
    protected fun startActivitySharedElement(
        clazz: Class<out Activity?>, pair: Pair<View?, String?>
    ) {
        // The transition options are built from the host activity and the view–name pair. They are
        // passed to `ActivityCompat.startActivity`, which applies them.
        activity?.run {
            val intent = Intent(requireContext(), clazz)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ActivityCompat.startActivity(this, intent, options.toBundle())
        }
    }

    /**
     * 启动一个新的activity
     *
     * @param clazz  即将启动的activity的class对象
     * @param pair   共享元素
     * @param action 可以向intent中添加额外数据的函数
     */
    protected fun startActivitySharedElement(
        clazz: Class<out Activity?>, pair: Pair<View?, String?>, action: (Intent) -> Unit
    ) {
        // `action` runs after the single-top flag is added and before launch, so extras and flag
        // changes reach the started activity.
        activity?.run {
            val intent = Intent(requireContext(), clazz)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            action(intent)
            ActivityCompat.startActivity(this, intent, options.toBundle())
        }
    }

    /**
     * 为RecyclerView设置线性布局和适配器
     *
     * @param view      RecyclerView的对象
     * @param adapter   适配器
     * @param fixedSize 是否固定大小
     */
    protected fun setCommonRecyclerView(
        view: RecyclerView, adapter: BaseQuickAdapter<out Any, BaseViewHolder>, fixedSize: Boolean = true
    ) {
        // Each call installs a new vertical `LinearLayoutManager`, replacing any previous one.
        // `fixedSize` defaults to true, which tells the RecyclerView that content changes do not
        // alter its own size.
        view.apply{
            setHasFixedSize(fixedSize)
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }

}
