/*
 * Shows each DynamicCategory's name in the tv_label view of the same hot-label row layout, one row
 * per category in the adapter's data list.
 */
package logical.thinking.junyucamera.module.community.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.entity.DynamicCategory

internal class TabLabelAdapter :
    BaseQuickAdapter<DynamicCategory, BaseViewHolder>(R.layout.recycler_item_hot_label) {

    /**
     * The text is set only for non-null items.
     */
    override fun convert(helper: BaseViewHolder, item: DynamicCategory?) {
        item?.apply { helper.setText(R.id.tv_label, name) }

    }
}
