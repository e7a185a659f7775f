package logical.thinking.junyucamera.module.mine.adapter

import android.widget.ImageView

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renneza.common.ext.click

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.utils.load

class FeedbackAdapter :
    BaseQuickAdapter<ImageInfo, BaseViewHolder>(R.layout.recycler_item_dynamic_publish_image) {
    override fun convert(helper: BaseViewHolder, item: ImageInfo?) {
        val iv = helper.getView<ImageView>(R.id.iv)
        iv.load(item?.originUrl)
        val ivDelete = helper.getView<ImageView>(R.id.iv_delete)
        ivDelete.click {
            // Position is looked up at tap time, not bind time, because earlier removals shift
            // positions. Minus one means the item is already gone, so a repeated tap does nothing.
            if (data.indexOf(item) != -1) {
                this@FeedbackAdapter.remove(data.indexOf(item))
            }
        }
        iv.click {
            // The preview opens on the tapped image and gets the whole list.
            if (item != null) {
                ImagePreview.getInstance()
                    .setContext(mContext!!)
                    .setIndex(data.indexOf(item))
                    .setImageInfoList(data)
                    .start()
            }
        }
    }
}
