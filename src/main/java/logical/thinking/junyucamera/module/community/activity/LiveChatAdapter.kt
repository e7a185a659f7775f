/*
 * Shows each live chat string in the content_tv of a recycler_item_live_chat row using a NORMAL
 * buffer; a null item is passed straight to setText.
 */
package logical.thinking.junyucamera.module.community.activity

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import logical.thinking.junyucamera.R

class LiveChatAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_live_chat) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<TextView>(R.id.content_tv)
            .setText(item, TextView.BufferType.NORMAL)
    }
}
