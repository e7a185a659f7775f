/*
 * Lets list screens replace every item in mAdapter at once through setData.
 */
package logical.thinking.junyucamera.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseListActivity<T : Any>(resId: Int) : BaseActivity(resId) {

	/**
	 * Must be assigned before setData's UI-thread block runs.
	 */
	lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

	protected fun setData(data: List<T>?) {
		// A null list stays null; a non-null list is copied into a new mutable list. Nothing is
		// posted unless canUpdateUI is true.
		if (canUpdateUI) runOnUiThread { mAdapter.setNewData(data?.toMutableList()) }
	}

}
