package logical.thinking.junyucamera.module.mine.activity

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renneza.common.http.MyDispatchers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseListActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.Follow
import logical.thinking.junyucamera.module.mine.adapter.FollowingAdapter
import logical.thinking.junyucamera.push.FollowWrap

import org.greenrobot.eventbus.EventBus

/**
 * Lists followed users page by page. pageIndex is always the next page to request, starting at 1.
 */
class FollowingActivity : BaseListActivity<Follow>(R.layout.activity_following) {
    private var pageIndex: Int = 1
    private var pageSize: Int = 10

    override fun initView() {
        mAdapter = FollowingAdapter()
        mAdapter.run {
            setOnLoadMoreListener {
                loadData()
            }
            setEnableLoadMore(true)
        }
        setCommonRecyclerView(findViewById(R.id.rv)!!, mAdapter)
        findViewById<SwipeRefreshLayout>(R.id.refreh_layout)!!.run {
            setOnRefreshListener {
                // Refresh restarts from page 1. Load-more stays off until the response arrives, so
                // no further page is asked for meanwhile.
                pageIndex = 1
                mAdapter.setEnableLoadMore(false)
                loadData()
            }
        }
        // Selecting a followed user posts it to the subscribers and closes the list
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].userId?.let {
                // A row whose userId is null posts nothing and leaves the list open. Sticky, so a
                // CommunityFragment that MainActivity creates for it still gets it.
                EventBus.getDefault().postSticky(FollowWrap.getInstance(it))
                finish()
            }
        }
        mAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.rv)!!)
    }

    override fun loadData() {
        // The page is taken when asked, so a load-more reply that comes after a refresh reset
        // pageIndex still appends.
        val requested = pageIndex
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            val result = withContext(Dispatchers.IO) {
                HttpService.USER_SERVICE.getFollowList(
                    null,
                    null,
                    null,
                    requested,
                    pageSize,
                    null,
                    null
                )
            }

            // These run for every returned result, failed or empty, so the spinner stops and
            // load-more is turned back on.
            findViewById<SwipeRefreshLayout>(R.id.refreh_layout)!!.isRefreshing = false
            mAdapter.setEnableLoadMore(true)

            if (result.checkErrorCode()) {
                // Page 1 replaces the list, which drops old rows after a refresh. Later pages
                // append.
                if (requested == 1) {
                    mAdapter.setNewData(result.data?.toMutableList())
                } else {
                    result.data?.let {
                        mAdapter.addData(it)
                    }
                }
                if ((result.data?.size ?: 0) < pageSize) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
                // This advances only after a successful page, so a failed page is requested again
                // on the next load.
                pageIndex = requested + 1
            }
        }
    }
}
