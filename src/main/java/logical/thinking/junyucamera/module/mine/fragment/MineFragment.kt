/*
 * Builds the profile screen: rows that open other activities, a logout action, an unread-notice
 * badge, and the user's avatar and nickname. initView wires every click listener, and each one is
 * guarded by the shared limitSet keyed on the clicked view. onStart fetches the user profile off
 * the main thread and fills the avatar and name only when checkLogin accepts the response.
 * onResume fetches the notice count and shows or hides tv_red. Failures in onStart are caught and
 * passed to debugToast, while onResume runs under MyDispatchers.errorMainContext.
 */
package logical.thinking.junyucamera.module.mine.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.renneza.common.base.CommonBaseActivity
import com.renneza.common.ext.clickHandler
import com.renneza.common.ext.debugToast
import com.renneza.common.ext.limitSet
import com.renneza.common.http.MyDispatchers
import com.renneza.common.utils.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseFragment
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.module.camera.activity.SettingActivity
import logical.thinking.junyucamera.module.mine.activity.AboutUsActivity
import logical.thinking.junyucamera.module.mine.activity.CompleteInfoActivity
import logical.thinking.junyucamera.module.mine.activity.FeedbackActivity
import logical.thinking.junyucamera.module.mine.activity.FollowingActivity
import logical.thinking.junyucamera.module.mine.activity.LoginActivity
import logical.thinking.junyucamera.module.mine.activity.NotifyActivity
import logical.thinking.junyucamera.utils.load

/**
 * The layout is handed to BaseFragment, which calls the initView and initData overrides.
 */
class MineFragment : BaseFragment(R.layout.fragment_mine_j) {

    override fun initView() {
        // Each click is ignored while the same view was tapped within the last second
        requireView().findViewById<LinearLayout>(R.id.ll_account_info)!!.setOnClickListener {
            // The identity hash of the clicked view is the key, so rows sharing limitSet do not
            // block each other.
            val hash = System.identityHashCode(it)
            if (limitSet.contains(hash)) return@setOnClickListener
            limitSet.add(hash)
            // After 1000 ms the key is removed from limitSet and this view accepts taps again.
            clickHandler.postDelayed({
                limitSet.remove(hash)
            }, 1000)
            startActivity(CompleteInfoActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_follow)!!.setOnClickListener {
            val hash = System.identityHashCode(it)
            if (limitSet.contains(hash)) return@setOnClickListener
            limitSet.add(hash)
            clickHandler.postDelayed({
                limitSet.remove(hash)
            }, 1000)
            startActivity(FollowingActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_notify)!!.setOnClickListener {
            val hash = System.identityHashCode(it)
            if (limitSet.contains(hash)) return@setOnClickListener
            limitSet.add(hash)
            clickHandler.postDelayed({
                limitSet.remove(hash)
            }, 1000)
            startActivity(NotifyActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_about_us)!!.setOnClickListener {
            val hash = System.identityHashCode(it)
            if (limitSet.contains(hash)) return@setOnClickListener
            limitSet.add(hash)
            clickHandler.postDelayed({
                limitSet.remove(hash)
            }, 1000)
            startActivity(AboutUsActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_feedback)!!.setOnClickListener {
            val hash = System.identityHashCode(it)
            if (limitSet.contains(hash)) return@setOnClickListener
            limitSet.add(hash)
            clickHandler.postDelayed({
                limitSet.remove(hash)
            }, 1000)
            startActivity(FeedbackActivity::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_settings)!!.setOnClickListener {
            val hash = System.identityHashCode(it)
            if (limitSet.contains(hash)) return@setOnClickListener
            limitSet.add(hash)
            clickHandler.postDelayed({
                limitSet.remove(hash)
            }, 1000)
            startActivity(SettingActivity::class.java)
        }

        requireView().findViewById<TextView>(R.id.tv_logout)!!.setOnClickListener {
            val hash = System.identityHashCode(it)
            if (limitSet.contains(hash)) return@setOnClickListener
            limitSet.add(hash)
            clickHandler.postDelayed({
                limitSet.remove(hash)
            }, 1000)
            // The token is overwritten with an empty string before the login screen opens.
            SPUtils.putString("token","")
            startActivity(LoginActivity::class.java)
            // Finishing the host activity means going back from login does not return to this
            // screen.
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the badge refreshes each time the fragment comes back
        // to the foreground.
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            withContext(Dispatchers.IO) {
                val resp = HttpService.USER_SERVICE.noticeNum()
                // A null response or null data counts as 0, so the badge is hidden rather than
                // showing a blank value.
                val num = resp?.data ?: 0
                // The views are touched only on the main thread. For example, a count of 3 shows
                // the badge with "3", and 0 hides it.
                withContext(Dispatchers.Main) {
                    if (num > 0) {
                        requireView().findViewById<TextView>(R.id.tv_red)!!.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_red)!!.text =
                            num.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_red)!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            try {
                // Only the network call runs on IO, and the result returns to the main thread for
                // the view updates below.
                val resp = withContext(Dispatchers.IO) {
                    HttpService.USER_SERVICE.getUser()
                }

                // The profile views are filled only when checkLogin returns true for the host
                // activity; otherwise they keep their current contents.
                if (resp.checkLogin(activity as CommonBaseActivity)) {
                    // pic_tx_nor is passed to load together with the possibly null userImg.
                    requireView().findViewById<ImageView>(R.id.iv_avatar)!!.load(resp.data?.userImg, R.drawable.pic_tx_nor, true)
                    requireView().findViewById<TextView>(R.id.name_tv)!!.text =
                        resp.data?.nickName
                }
            } catch (e: Exception) {
                // Any exception in this block, including a failed request, goes to debugToast and
                // does not escape the coroutine.
                debugToast(e)
            }
        }
    }

    override fun initData() {

    }
}
