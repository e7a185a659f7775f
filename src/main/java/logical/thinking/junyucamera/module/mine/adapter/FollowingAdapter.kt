package logical.thinking.junyucamera.module.mine.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.http.entity.Follow
import logical.thinking.junyucamera.utils.loadAvatar

class FollowingAdapter :
    BaseQuickAdapter<Follow, BaseViewHolder>(R.layout.recycler_item_following) {
    override fun convert(helper: BaseViewHolder, item: Follow?) {
        // A null item skips the binding, so a recycled row keeps what it showed before. A null
        // image shows the default avatar.
        item?.let {
            helper.setText(R.id.nameTv, item.nickName)
            helper.getView<ImageView>(R.id.headIv).loadAvatar(item.image)
        }
    }
}
