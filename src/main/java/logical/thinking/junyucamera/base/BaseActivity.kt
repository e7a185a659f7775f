/*
 * Tracks two kinds of busy state for subclasses: a loading flag that also animates the
 * ProgressButton with id pb when loadingType equals LOADING_PROGRESS_BUTTON, and a set of
 * in-flight network requests keyed by number. Because loadingType starts at -1, initLoadingType
 * must be called before startLoading or stopLoading for the button to animate. requestEnd deletes
 * its key, so requesting falls back to the SparseBooleanArray default of false.
 */
package logical.thinking.junyucamera.base

import android.app.Activity
import android.util.SparseBooleanArray

import com.renneza.common.base.CommonBaseActivity
import com.renneza.common.view.ProgressButton

import logical.thinking.junyucamera.R

abstract class BaseActivity(resId: Int) : CommonBaseActivity(resId) {

    /** 加载控件类型 */
    var loadingType: Int = -1

    /** 是否正在加载 */
    var loading = false

    /** 是否正在请求网络 */
    private val networkLoading = SparseBooleanArray()

    companion object {
        // Value 0 matches the button type; the default of -1 matches nothing, so no view is
        // animated.
        const val LOADING_PROGRESS_BUTTON = 0
    }

    /** 加载动画 开始 */
    protected fun startLoading() {
        loading = true
        if (loadingType == LOADING_PROGRESS_BUTTON) {
            // The safe call skips the animation when the layout has no pb, but the flag is still
            // set.
            findViewById<ProgressButton>(R.id.pb)?.startLoading()
        }
    }

    /** 加载动画 结束 */
    protected fun stopLoading() {
        loading = false
        if (loadingType == LOADING_PROGRESS_BUTTON) {
            findViewById<ProgressButton>(R.id.pb)?.stopLoading()
        }
    }

    /** 是否正在加载 */
    protected fun isLoading() = loading

    /** 初始化加载动画控件类型 */
    protected fun initLoadingType(type: Int) {
        loadingType = type
    }

    /** 打开页面 T（不带参数） */
    inline fun <reified T : Activity> launchAct() = startActivity(T::class.java)

    /** 请求状态 开始 */
    fun requestBegin(number: Int = 0) = networkLoading.put(number, true)

    /** 请求状态 结束 */
    fun requestEnd(number: Int = 0) = networkLoading.delete(number)

    /** 是否正在请求网络 */
    protected fun requesting(number: Int = 0) = networkLoading.get(number)

}
