/*
 * Shows a paged list of notices, loading one page at a time off the main thread. The first page
 * replaces the list and later pages are appended, and the page counter moves forward only after a
 * successful reply. Coming back to the screen starts again from page 1, reaching the end of the
 * list asks for the next page, and tapping a row opens the detail screen for that notice.
 */
package logical.thinking.junyucamera.module.mine.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.renneza.common.ext.toast
import com.renneza.common.http.MyDispatchers
import kotlinx.android.synthetic.main.activity_notify.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseListActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.Notice
import logical.thinking.junyucamera.module.mine.adapter.NotifyAdapter

class NotifyActivity : BaseListActivity<Notice>(R.layout.activity_notify) {
    var page = 1
    var PAGE_SIZE = 10
    override fun initView() {
        mAdapter = NotifyAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            val msg = mAdapter.data[position]
            val intent = Intent(this, NotifyDetailActivity::class.java)
            // The whole notice is passed on as a Gson JSON string under the key msg.
            intent.putExtra("msg", Gson().toJson(msg))
            startActivity(intent)
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        mAdapter.setEmptyView(View.inflate(this, R.layout.view_empty, null))
        mAdapter.setOnLoadMoreListener { loadData() }
        mAdapter.disableLoadMoreIfNotFullPage(rv)


    }

    override fun onResume() {
        super.onResume()
        // Resetting to 1 makes loadData replace the list instead of appending to what is already
        // shown.
        page = 1
        loadData()
    }

    override fun loadData() {
        // The page this request asks for: a second page-1 request (onCreate and onResume both load)
        // must not advance the page twice.
        val pageNum = page
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            val list = withContext(Dispatchers.IO) { HttpService.USER_SERVICE.getNoticeList(null, null, null, pageNum, PAGE_SIZE, null, null) }
            // This is switched back on for every reply, whether it succeeded or failed, so
            // scrolling can trigger load-more again.
            mAdapter.setEnableLoadMore(true)
            if (list.checkErrorCode()) {
                if (pageNum != 1) {
                    list.data?.let { mAdapter.addData(it) }
                } else {
                    mAdapter.setNewData(list.data?.toMutableList())
                }

                // A short page means there is nothing more to fetch. With PAGE_SIZE 10, a reply of
                // 7 items ends loading, while exactly 10 allows one more request that may return
                // none.
                if ((list.data?.size ?: 0) < PAGE_SIZE) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
                // A failed reply leaves page unchanged, so the next load asks for the same page
                // again.
                page = pageNum + 1
            }
            if (list.code != 200) {
                toast("获取消息列表失败" + list.code)
            }
        }
    }


}
