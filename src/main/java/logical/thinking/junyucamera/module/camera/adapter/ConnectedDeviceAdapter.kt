/*
 * Binds each string in the adapter's list to one row of the connected-device layout, shown as that
 * row's text.
 */
package logical.thinking.junyucamera.module.camera.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import logical.thinking.junyucamera.R

/**
 * 连接设备适配器
 */
class ConnectedDeviceAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_dialog_connected_device) {


    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item sets no text on the row.
        item?.let {
            helper.setText(R.id.connected_device_item, it)
        }
    }
}
