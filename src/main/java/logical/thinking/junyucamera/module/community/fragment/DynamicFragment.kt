/*
 * Shows a paged list of community posts, filtered by a row of category tabs and by a type (hot,
 * following or own shares) read from the fragment arguments. Every load goes through
 * getDynamicByLabel, which reads the shared page counter, asks the server on the IO dispatcher,
 * then replaces or appends adapter data and moves the page on. Tab clicks, pull-to-refresh,
 * load-more, follow taps and EventBus messages set or reuse that counter before calling it. The
 * last successful label and the followed user are kept in fields and used as default filters for
 * later loads. Like and follow taps change the row views directly from the server reply.
 */
package logical.thinking.junyucamera.module.community.fragment

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renneza.common.base.CommonBaseActivity
import com.renneza.common.ext.log
import com.renneza.common.ext.toast
import com.renneza.common.http.MyDispatchers
import com.renneza.common.http.errorMainContext

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseFragment
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.DynamicCategory
import logical.thinking.junyucamera.http.entity.DynamicDetail
import logical.thinking.junyucamera.module.community.activity.DynamicDetailActivity
import logical.thinking.junyucamera.push.FollowWrap
import logical.thinking.junyucamera.push.TabWrap
import logical.thinking.junyucamera.utils.VideoHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicFragment : BaseFragment(R.layout.fragment_tab) {
    /**
     * 1 表示关注的
     */
    private var type: Int = 0

    /**
     * Next page to request. It is reset to 1 before a full reload and set to the answered page
     * plus one after each successful load.
     */
    var page = 1
    /**
     * Sent as the request size and also used to find the last page, since a shorter reply ends
     * load-more.
     */
    var PAGE_SIZE = 10

    companion object {
        const val ARG_TYPE = "ARG_IS_FOLLOW"

        const val TYPE_HOT = 0

        const val TYPE_FOLLOWING = 1

        const val TYPE_MY_SHARE = 2

        /**
         * Stores the type in the arguments bundle, which the system keeps across recreation, and
         * initView reads it back. Pass one of the TYPE_ constants.
         */
        fun newInstance(type: Int): DynamicFragment {
            val fragment = DynamicFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            fragment.arguments = args
            return fragment
        }

    }

    private lateinit var labelAdapter: TabLabelAdapter
    private lateinit var labelLayoutManager: LinearLayoutManager

    private lateinit var contentAdapter: TabContentAdapter
    private lateinit var contentLayoutManager: LinearLayoutManager
    /**
     * Tab view now marked selected. A second click on the same view is ignored.
     */
    private var lastSelectTab: View? = null
    /**
     * Label of the last load that succeeded. It is the default label for refresh, load-more and
     * event reloads.
     */
    var curlabel: DynamicCategory? = null

    /**
     * Label index that onResume reloads; -1 means none.
     */
    private var currPosition = -1

    private lateinit var videoHelper: VideoHelper

    /** 关注页：FollowWrap 选中的用户；之后的刷新、换标签、加载更多都只看他的动态 */
    private var followUserId: String? = null

    override fun initView() {
        arguments?.let { arg ->
            type = arg.getInt(ARG_TYPE)
        }
        // After the type is read, as a sticky FollowWrap arrives during register.
        EventBus.getDefault().register(this)
        // The video helper is released on tab change and follows onResume, onPause and onDestroy.
        videoHelper = VideoHelper(requireActivity())
        videoHelper.initVideoView()

        labelAdapter = TabLabelAdapter()
        labelAdapter.setOnItemClickListener { adapter, view, position ->
            if (lastSelectTab == view) {
                return@setOnItemClickListener
            }
            lastSelectTab?.isSelected = false
            view.isSelected = true
            lastSelectTab = view
            // Stops any playing video before the list is replaced.
            videoHelper.releaseVideoView()
            currPosition = -1

            requireView().findViewById<SwipeRefreshLayout>(R.id.refreh_layout)!!.isRefreshing = true
            // Page 1 makes getDynamicByLabel replace the list with the new label's posts.
            page = 1
            getDynamicByLabel(adapter.data[position] as DynamicCategory)
        }
        labelLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_label)!!.apply {
            layoutManager = labelLayoutManager
            adapter = labelAdapter
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreh_layout)!!.setOnRefreshListener {
            page = 1
            // Load-more stays off while the refresh runs. getDynamicByLabel turns it back on when
            // the reply arrives, whether it succeeded or not.
            contentAdapter.setEnableLoadMore(false)
            getDynamicByLabel()
        }

        contentAdapter = TabContentAdapter()
        contentAdapter.setOnItemClickListener { adapter, view, position ->
            val dynamicDetail = adapter.getItem(position) as DynamicDetail

            activity?.let {
                val intent = Intent(it, DynamicDetailActivity::class.java)
                // The constant 0 picks the first branch, so only FLAG_ACTIVITY_SINGLE_TOP is
                // added.
                when (0) {
                    0 -> intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    1 -> intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    2 -> intent.flags =
                        (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    else -> {

                    }
                }
                // The detail screen gets the tapped post under the key dynamic_detail.
                intent.putExtra("dynamic_detail", dynamicDetail)
                it.startActivity(intent)
            }
        }
        contentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dynamicDetail = adapter.getItem(position) as DynamicDetail
            // The holder is null when the row is not laid out, and then the like and follow
            // branches do nothing.
            val holder = requireView().findViewById<RecyclerView>(R.id.rv_content)!!.findViewHolderForAdapterPosition(position)
            val itemView = holder?.itemView
            when (view.id) {
                R.id.iv_share_container -> {
                    lifecycleScope.launch(errorMainContext) {
                        val response = withContext(Dispatchers.IO) {
                            // The share request runs on the IO dispatcher, and its reply is
                            // handled back on errorMainContext.
                            HttpService.USER_SERVICE.share(dynamicDetail.id.toString())
                        }
                        if (response.checkLogin(activity as CommonBaseActivity)) {
                            if (response.code == 200) {
                                // pictureOrVideo holds comma-separated entries, and only the first
                                // one is loaded.
                                val split = dynamicDetail.pictureOrVideo?.split(",")
                                log("分享图片:$split")
                                Glide.with(view).asBitmap().load(split?.first()).into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    }
                                })
                            }
                        }
                    }
                }
                R.id.ll_likes_container -> {
                    itemView?.let {
                        val iv = it.findViewById<ImageView>(R.id.iv_likes) ?: return@setOnItemChildClickListener
                        val tv = it.findViewById<TextView>(R.id.tv_likes) ?: return@setOnItemChildClickListener
                        doLikes(dynamicDetail, iv, tv)
                    }
                }
                R.id.tv_following_state -> {
                    itemView?.let {
                        val tv = it.findViewById<TextView>(R.id.tv_following_state) ?: return@setOnItemChildClickListener
                        // Page 1 here means the reload that doFollow starts after success replaces
                        // the list instead of appending to it.
                        page = 1
                        doFollow(dynamicDetail, tv)
                    }
                }
            }
        }
        val rvContent = requireView().findViewById<RecyclerView>(R.id.rv_content)!!
        contentLayoutManager = LinearLayoutManager(requireContext())
        rvContent.apply {
            layoutManager = contentLayoutManager
            adapter = contentAdapter
        }
        // Each load-more request uses the current page with the last label and the stored followed
        // user.
        contentAdapter.setOnLoadMoreListener({
            getDynamicByLabel()
        }, rvContent)

        contentAdapter.setEmptyView(View.inflate(activity, R.layout.view_empty, null))
        contentAdapter.disableLoadMoreIfNotFullPage(requireView().findViewById(R.id.recyclerView))
    }

    /**
     * 获取视频缩略图
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private fun createVideoThumbnail(url: String, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // SDK版本14对应 Android 4.0
                retriever.setDataSource(url, HashMap<String, String>())
            } else {
                retriever.setDataSource(url)
            }
            bitmap = retriever.frameAtTime
        } catch (e: RuntimeException) {
        } finally {
            try {
                retriever.release()
            } catch (e: RuntimeException) {
            }
        }
        return bitmap
    }

    internal fun doFollow(dynamicDetail: DynamicDetail, tvFocus: TextView) {
        lifecycleScope.launch(errorMainContext) {
            val response = withContext(Dispatchers.IO) {
                HttpService.USER_SERVICE.doFollow("${dynamicDetail.userId}")
            }
            if (response.checkLogin(activity as CommonBaseActivity)) {
                if (response.code == 200) {
                    // A data value of "1" means the user is now followed. Any other value shows
                    // the unfollowed text, and the selected state follows the same test.
                    if (response.data == "1") {
                        tvFocus.text = "已关注"
                    } else {
                        tvFocus.text = "+关注"
                    }
                    tvFocus.isSelected = response.data == "1"
                    // Reloads from the current page, which the follow click handler set to 1.
                    getDynamicByLabel()
                }
            }
        }
    }

    /**
     *  点赞
     */
    internal fun doLikes(dynamicDetail: DynamicDetail, iv: ImageView, tv: TextView) {
        lifecycleScope.launch(errorMainContext) {
            val response = withContext(Dispatchers.IO) {
                HttpService.COMMUNITY.doLikes(dynamicDetail.id!!)
            }
            val checkLogin = response.checkLogin(activity as CommonBaseActivity)
            if (response.code == 200 && checkLogin) {
                // The count is read from the text on screen. For example, "5" becomes "6" when
                // data is 1 and "4" otherwise, while "0" stays "0".
                var likesNum = tv.text.toString().toInt()
                if (response.data != 1) {
                    if (likesNum > 0) {
                        likesNum--
                        tv.text = likesNum.toString()
                    }
                    iv.isSelected = false
                    tv.isSelected = false
                } else {
                    tv.text = "${(likesNum + 1)}"
                    iv.isSelected = true
                    tv.isSelected = true
                }
            } else {
                // Any failure, including a failed login check, shows the server message.
                toast(response.message)
            }
        }
    }

    override fun initData() {
        // Only runs inside a CommunityFragment. This fragment's view is the lifecycle owner, and
        // every new category list reloads the feed.
        val fragment = parentFragment as? CommunityFragment ?: return
        fragment.dynamicCategoryList.observe(viewLifecycleOwner, Observer {
            labelAdapter.setNewData(it)
            getDynamicByLabel()
        })
    }

    /**
     * The defaults are read at each call, so a caller that passes nothing reuses the last
     * successful label and the stored followed user.
     */
    private fun getDynamicByLabel(label: DynamicCategory? = curlabel, userId: String? = followUserId) {
            // First flag selects followed users (1 for TYPE_FOLLOWING), second selects own shares
            // (1 for TYPE_MY_SHARE); otherwise both are 0.
            // The page is taken when asked, so two answers for page 1 both replace the list.
            val requested = page
            lifecycleScope.launch(MyDispatchers.errorMainContext) {
                val response = withContext(Dispatchers.IO) {
                    HttpService.COMMUNITY.list(if (type == TYPE_FOLLOWING) 1 else 0, if (type == TYPE_MY_SHARE) 1 else 0, requested, PAGE_SIZE, label?.id, userId)
                }
                log("测试.............")
                // The spinner stops and load-more turns back on whether the reply is good or not.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreh_layout)!!.isRefreshing = false
                contentAdapter.setEnableLoadMore(true)
                if (response.checkErrorCode()) {
                    // Page 1 replaces the list, and later pages are appended.
                    if (requested == 1) {
                        contentAdapter.setNewData(response.data?.toMutableList())
                    } else {
                        response.data?.let { contentAdapter.addData(it) }
                    }
                    // This compares the returned page's size. A page of 7 ends load-more, while a
                    // full page of 10 keeps it open.
                    if ((response.data?.size ?: 0) < PAGE_SIZE) {
                        contentAdapter.loadMoreEnd()
                    } else {
                        contentAdapter.loadMoreComplete()
                    }
                    // For example, a reply for page 2 sets page to 3. On an error reply neither
                    // page nor curlabel changes, so the next try asks for the same page.
                    page = requested + 1
                    curlabel = label
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // The video helper resumes together with the fragment.
        videoHelper.onResume()
        if (currPosition != -1) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreh_layout)!!.isRefreshing = true
            if(labelAdapter.data.size > currPosition){
                getDynamicByLabel(labelAdapter.data[currPosition] as DynamicCategory)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        videoHelper.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
        videoHelper.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: TabWrap) {
        // Only the fragment whose type equals the message resets its page and reloads.
        val message = messageEvent.message
        log("当前切换:$message 当前下标$type")
        if (message == type) {
            page = 1
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreh_layout)!!.isRefreshing = true
            getDynamicByLabel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun Event(messageEvent: FollowWrap) {
        // Only the 关注 page shows the followed user's posts; it is the last to use the sticky event.
        if (type != TYPE_FOLLOWING) return
        // Removing the event keeps later registrations from receiving the same user again.
        EventBus.getDefault().removeStickyEvent(messageEvent)
        val message = messageEvent.getMessage()
        // A null message passes no userId; the user's posts replace the list from page 1.
        page = 1
        // Stored so that refresh, tab changes and load-more keep filtering by this user.
        followUserId = message?.toString()
        getDynamicByLabel(userId = message?.toString())

    }
}
