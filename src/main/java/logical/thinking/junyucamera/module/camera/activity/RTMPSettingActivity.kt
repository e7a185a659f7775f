/*
 * Lists RTMP stream entries from HttpService.DEVICE and lets the user switch one into use or open
 * RTMPAddActivity to add another. getRtmpList loads the list in onStart, so it reloads each time
 * the activity comes back to the foreground, including after the add screen closes. Network calls
 * run on Dispatchers.IO inside lifecycleScope, and their results are applied back in the launching
 * context.
 */
package logical.thinking.junyucamera.module.camera.activity

import android.view.View
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renneza.common.ext.click
import com.renneza.common.http.MyDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseListActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.RTMP

class RTMPSettingActivity : BaseListActivity<RTMP>(R.layout.activity_rtmp_setting) {

    override fun initView() {
        mAdapter = RTMPSettingAdapter()

        setCommonRecyclerView(findViewById(R.id.rv)!!, mAdapter, false)
        findViewById<Button>(R.id.add_btn)!!.click {
            launchAct<RTMPAddActivity>()
        }
        mAdapter.setOnItemChildClickListener { _, _, _ ->
        }

        // Fires for the enable button registered in convert; entries whose status is not "0"
        // ignore the tap.
        mAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val model: RTMP = adapter.getItem(position) as RTMP
            // Status "0" means the stream is currently not in use
            if (model.status == "0") {
                lifecycleScope.launch(MyDispatchers.errorMainContext) {
                    val response = withContext(Dispatchers.IO) {
                        HttpService.DEVICE.startUsing(model.id)
                    }
                    // Reloading on code 200 redraws the row, so its button label follows the new
                    // status.
                    if (response.code == 200) {
                        getRtmpList()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        getRtmpList()
    }

    class RTMPSettingAdapter : BaseQuickAdapter<RTMP, BaseViewHolder>(R.layout.recycler_item_rtmp_setting) {
        override fun convert(helper: BaseViewHolder, item: RTMP?) {
            helper.setText(R.id.tv_title, item?.title)
            helper.setText(R.id.tv_address, item?.streamAddress)
            helper.setText(R.id.tv_rtmp, item?.secret)
            val button = helper.getView<Button>(R.id.enable_btn)
            // Status "0" gets the first label, and any other value, including a null item, gets
            // the second.
            if (item?.status == "0") {
                button.text = "启用"
            } else {
                button.text = "禁用"
            }
            helper.addOnClickListener(R.id.enable_btn)
        }
    }

    fun getRtmpList() {
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            val response = withContext(Dispatchers.IO) {
                HttpService.DEVICE.getRTMPList()
            }
            // checkLogin runs before check and always runs, even when check would fail.
            val checkLogin = response.checkLogin(this@RTMPSettingActivity)
            if (response.check() && checkLogin) {
                mAdapter.setNewData(response.data as MutableList<RTMP>)
            } else {
                // Any failed check closes the screen rather than leaving a stale or empty list.
                finish()
            }
        }
    }
}
