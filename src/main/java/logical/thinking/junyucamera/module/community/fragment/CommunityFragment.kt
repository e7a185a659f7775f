/*
 * Hosts the community tabs: a ViewPager of hot, following and my-share feeds, linked to a
 * TabLayout, with a live page inserted at index 2 when isNeedLive is set. Tab selection and resume
 * post a TabWrap over EventBus carrying the visible page's feed type, and a sticky FollowWrap
 * switches to the following tab. The publish button checks login through a user request before
 * opening the publish screen. Categories are fetched once into dynamicCategoryList.
 */
package logical.thinking.junyucamera.module.community.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.renneza.common.base.CommonBaseActivity
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.toast
import com.renneza.common.http.MyDispatchers
import kotlinx.android.synthetic.main.fragment_community.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseFragment
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.http.entity.DynamicCategory
import logical.thinking.junyucamera.module.community.activity.DynamicPublishActivity
import logical.thinking.junyucamera.push.FollowWrap
import logical.thinking.junyucamera.push.TabWrap
import logical.thinking.junyucamera.utils.isNeedLive
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 社区
 */
class CommunityFragment : BaseFragment(R.layout.fragment_community) {


	/**
	 * Filled by initData, and only when the response passes check(), so observers receive nothing
	 * when that check fails.
	 */
	val dynamicCategoryList=MutableLiveData<List<DynamicCategory>>()

	override fun initView() {
		// 页面（热门、关注、直播、我的）
		val pages: Array<Fragment> =
			if (isNeedLive) {
				// With live enabled the live page sits at index 2; typeAt and the tab listener
				// below both depend on that position.
				arrayOf(
					DynamicFragment.newInstance(DynamicFragment.TYPE_HOT),
					DynamicFragment.newInstance(DynamicFragment.TYPE_FOLLOWING),
					LivePageFragment.newInstance(),
					DynamicFragment.newInstance(DynamicFragment.TYPE_MY_SHARE)
				)
			} else {
				arrayOf(
					DynamicFragment.newInstance(DynamicFragment.TYPE_HOT),
					DynamicFragment.newInstance(DynamicFragment.TYPE_FOLLOWING),
					DynamicFragment.newInstance(DynamicFragment.TYPE_MY_SHARE)
				)
			}
		// 标题
		val titles: Array<String>
		// Titles pair with pages by index, so each branch must keep the same count and order as
		// the matching pages array.
		titles = if (isNeedLive) {
			arrayOf("热门", "关注", "直播", "我的分享")
		} else {
			arrayOf("热门", "关注", "我的分享")
		}
		// Keeps up to two pages on each side of the current one attached: with three pages every
		// page stays, with four the page three steps away can be released.
		view_pager.offscreenPageLimit = 2
		view_pager.adapter = CommunityPagerAdapter(childFragmentManager, pages, titles)
		tab_layout.setupWithViewPager(view_pager)
		// Shows progress, then requests the user on the IO dispatcher; checkLogin decides whether
		// the publish screen opens, and the finally block hides progress on every path, failures
		// included.
		iv_btn_publish.setOnClickListener {
			(activity as CommonBaseActivity).showProgress()
			// 作用域
			lifecycleScope.launch {
				try {
					// 获取用户信息（先检测是否登陆）
					val response = withContext(Dispatchers.IO) {
						HttpService.USER_SERVICE.getUser()
					}
					if (response.checkLogin(activity as CommonBaseActivity)) {
						startActivity(DynamicPublishActivity::class.java)
					}
				} catch (e: Exception) {
					e.toString()
					debugToast(e)
					toast("获取用户信息失败")
				} finally {
					(activity as CommonBaseActivity).hideProgress()
				}
			}
		}
		tab_layout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
			override fun onTabReselected(tab: TabLayout.Tab?) {
			}

			override fun onTabUnselected(tab: TabLayout.Tab?) {
			}

			override fun onTabSelected(tab: TabLayout.Tab?) {
				// 通知当前页，直播页隐藏发布按钮
				EventBus.getDefault().post(TabWrap.getInstance(typeAt(tab?.position?:0)))
				// Index 2 is the live page only when isNeedLive is true; otherwise index 2 is
				// my-share and keeps the button visible.
				if(tab?.position == 2 && isNeedLive){
					iv_btn_publish.visibility = View.GONE
				}else{
					iv_btn_publish.visibility = View.VISIBLE
				}
			}

		})
		// Registered once the tabs exist, as a sticky FollowWrap arrives during register.
		EventBus.getDefault().register(this)
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	fun Event(messageEvent: FollowWrap) {
		messageEvent.getMessage()
		// Index 1 is the following tab in both layouts, so a FollowWrap always lands on the
		// following feed.
		val tabAt: TabLayout.Tab? = tab_layout.getTabAt(1)
		tabAt?.select()
	}

	override fun initData() {
		// The request runs on IO inside MyDispatchers.errorMainContext; unlike the publish click
		// there is no local try/catch here.
		lifecycleScope.launch(MyDispatchers.errorMainContext) {
			val list=withContext(Dispatchers.IO){
				HttpService.COMMUNITY.getCategory()
			}

			if(list.check()){
				dynamicCategoryList.value=list.data!!
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Re-announces the visible page on every resume, even without a tab change; with live on,
		// currentItem 3 maps through typeAt to 2.
		EventBus.getDefault().post(TabWrap.getInstance(typeAt(view_pager.currentItem)))
	}

	/** The DynamicFragment type shown at a page index; the live page (index 2 with isNeedLive) has none (-1). */
	private fun typeAt(position: Int) = if (isNeedLive) intArrayOf(0, 1, -1, 2)[position] else position

	override fun onDestroy() {
		super.onDestroy()
		// Balances the register in initView; because it happens in onDestroy, FollowWrap events
		// still switch tabs while the fragment is only stopped.
		EventBus.getDefault().unregister(this)
	}

	/**
	 * Serves the prebuilt fragments by position; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only
	 * the shown page reach the resumed state.
	 */
	private class CommunityPagerAdapter(
		fm: FragmentManager,
		private val fragments: Array<Fragment>,
		private val titles: Array<String>
	) :
		FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
		override fun getItem(position: Int): Fragment {
			return fragments[position]
		}

		override fun getCount(): Int {
			return fragments.size
		}


		override fun getPageTitle(position: Int): CharSequence? {
			// Titles must be at least as long as fragments, or this index throws for the extra
			// positions.
			return titles[position]
		}
	}
}
