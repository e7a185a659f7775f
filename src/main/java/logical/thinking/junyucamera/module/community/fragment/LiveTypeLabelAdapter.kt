/*
 * Binds each LiveType's typeName into the tv_label view of the hot-label row layout, and leaves
 * the row untouched when the item is null.
 */
package logical.thinking.junyucamera.module.community.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.entity.LiveType

class LiveTypeLabelAdapter :
    BaseQuickAdapter<LiveType, BaseViewHolder>(R.layout.recycler_item_hot_label) {

    override fun convert(helper: BaseViewHolder, item: LiveType?) {
        item?.apply { helper.setText(R.id.tv_label, typeName) }
    }
}
