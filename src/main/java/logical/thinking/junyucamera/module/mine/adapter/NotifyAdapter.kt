package logical.thinking.junyucamera.module.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.entity.Notice

class NotifyAdapter :
    BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.recycler_item_notify) {
    override fun convert(helper: BaseViewHolder, item: Notice?) {
        item?.let {
            helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_create_time, item.createTime)
                .setGone(R.id.iv_red, item.isRead != 1)
        }
    }
}
