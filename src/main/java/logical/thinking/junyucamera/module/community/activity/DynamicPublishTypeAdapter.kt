/*
 * Binds each DynamicCategory to a recycler_item_dynamic_publish_type row by putting its name into
 * the tv text view; a null item leaves that row's text unchanged.
 */
package logical.thinking.junyucamera.module.community.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.entity.DynamicCategory

class DynamicPublishTypeAdapter :
    BaseQuickAdapter<DynamicCategory, BaseViewHolder>(R.layout.recycler_item_dynamic_publish_type) {
    override fun convert(helper: BaseViewHolder, item: DynamicCategory?) {
        item?.let {
            helper.setText(R.id.tv, item.name)
        }
    }
}
