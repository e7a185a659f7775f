/*
 * Shows a horizontal strip of live-stream categories above a paged list of streams for the chosen
 * category. initData fetches the categories, takes the first as liveType and loads page one. Tab
 * clicks, pull-to-refresh and load-more all go through getLiveData, sharing the pageIndex and
 * liveType state. Tapping a stream opens LiveActivity with that Live attached.
 */
package logical.thinking.junyucamera.module.community.fragment

import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renneza.common.http.errorMainContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseFragment
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.Live
import logical.thinking.junyucamera.http.entity.LiveType
import logical.thinking.junyucamera.module.community.activity.LiveActivity

/**
 * 直播fragment
 */
class LivePageFragment : BaseFragment(R.layout.fragment_live_page) {

    lateinit var mAdapter :LivePageAdapter
    private var pageSize = 12
    /**
     * Next page to request. Resetting it to 1 makes getLiveData replace the list instead of
     * appending.
     */
    var pageIndex = 1
    lateinit var labelAdapter:LiveTypeLabelAdapter
    /**
     * The tab view currently marked selected, so only one tab is highlighted at a time.
     */
    var lastSelectTab :View? = null
    var liveTypes :List<LiveType>? = null
    var liveType :LiveType? = null

    lateinit var labelLayoutManager : LinearLayoutManager

    override fun initView() {
        labelAdapter = LiveTypeLabelAdapter()
        labelAdapter.setOnItemClickListener { _, view, position ->
            if (view == lastSelectTab){
                return@setOnItemClickListener
            }
            // A new category starts from page 1, so its items replace the previous category's
            // list.
            pageIndex = 1
            lastSelectTab?.isSelected = false
            view.isSelected = true
            lastSelectTab = view
            // getLiveData reads this and sends its typeId as the filter.
            liveType = labelAdapter.getItem(position) as LiveType?
            lifecycleScope.launch (errorMainContext){
                getLiveData()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_label)?.adapter = labelAdapter
        labelLayoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
        requireView().findViewById<RecyclerView>(R.id.rv_label)!!.layoutManager = labelLayoutManager


        mAdapter = LivePageAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val liveTab:Live = adapter.getItem(position) as Live
            activity?.apply {
                val intent = Intent(this,LiveActivity::class.java).apply {
                    when(0){
                        0-> addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) // 单顶复用
                        1-> flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK // 单例
                        2-> flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP// 相同Activity单顶复用,清除不同Activity
                    }
                    // Passed under the key "extra_live", so Live must be Serializable or
                    // Parcelable for putExtra to accept it.
                    this.putExtra("extra_live", liveTab)
                }
                startActivity(intent)
            }

        }
        requireView().findViewById<RecyclerView>(R.id.rv_live)!!.apply {
            adapter = mAdapter
        }
        mAdapter.setOnLoadMoreListener {
            lifecycleScope.launch(errorMainContext) {
                getLiveData()
            }
        }

        mAdapter.disableLoadMoreIfNotFullPage()


        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshListener {
            lifecycleScope.launch(errorMainContext) {
                pageIndex = 1
                // Load-more stays off until getLiveData re-enables it after the response arrives.
                mAdapter.setEnableLoadMore(false)
                getLiveData()
            }
        }
    }

    override fun initData() {
        lifecycleScope.launch(errorMainContext) {

            val liveTypeRsp = withContext(Dispatchers.IO){
                HttpService.LIVE.getLiveTypeList()
            }
            // If the category request fails, no stream list is loaded at all.
            if (!liveTypeRsp.check()){
                return@launch
            }
            liveTypes = liveTypeRsp.data
            // first() throws if the returned category list is empty.
            liveType = liveTypes!!.first()

            withContext(Dispatchers.Main){
                labelAdapter.setNewData(liveTypes as MutableList<LiveType>)
                // Delayed 50 ms so the label views exist before lookup. The first visible position
                // is then 0, matching liveTypes.first().
                Handler().postDelayed({
                    val position = labelLayoutManager.findFirstVisibleItemPosition()
                    val layoutView = labelLayoutManager.findViewByPosition(position)
                    layoutView?.isSelected = true
                    lastSelectTab = layoutView
                },50)
            }
            // pageIndex is still 1 here, so the first category's list is set fresh.
            getLiveData()
        }

    }



    companion object {
        fun newInstance(): Fragment =
            LivePageFragment()
    }

    /**
     * Fetches page pageIndex for liveType off the main thread, then updates the list and load-more
     * state.
     */
    suspend fun getLiveData(){
        val liveRsp = withContext(Dispatchers.IO){
            HttpService.LIVE.getLiveList(liveType?.typeId,pageIndex,pageSize)
        }
        // The refresh spinner stops and load-more is re-enabled even when the response fails its
        // check.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!.isRefreshing = false
        mAdapter.setEnableLoadMore(true)
        if (!liveRsp.checkErrorCode()) {
            return
        }
        if (pageIndex == 1) {
            mAdapter.setNewData(liveRsp.data?.toMutableList())
        } else {
            liveRsp.data?.let {
                mAdapter.addData(it)
            }
        }
        // With pageSize 12, a reply of 7 items calls loadMoreEnd and no more pages are requested,
        // while 12 items allows another load. A null list counts as 0.
        if ((liveRsp.data?.size ?: 0) < pageSize) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
        // Only reached on success, so a failed request leaves pageIndex unchanged and the same
        // page is requested again.
        pageIndex++

    }

}
