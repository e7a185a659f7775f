/*
 * Shows the login screen as two swipeable pages, password login and verification-code login, under
 * a tab strip. The activity builds both fragments once and hands them to the adapter, and the tab
 * layout reads its tab labels from that adapter.
 */
package logical.thinking.junyucamera.module.mine.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import kotlinx.android.synthetic.main.activity_login.*

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.base.BaseFragment
import logical.thinking.junyucamera.module.mine.fragment.LoginPasswordFragment
import logical.thinking.junyucamera.module.mine.fragment.LoginSMSFragment

class LoginActivity :BaseActivity(R.layout.activity_login) {

    override fun initView() {
        // Fragments and titles are paired by index, so their orders must match.
        val fragments = arrayOf<BaseFragment>(LoginPasswordFragment(),LoginSMSFragment())
        val titles = arrayOf("密码登录","验证码登录")
        // With only two pages, this keeps the unseen page alive while the other shows.
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = LoginPagerAdapter(fragments,titles,supportFragmentManager)
        tab_layout.setupWithViewPager(view_pager)
    }


    private class LoginPagerAdapter(private val fragments:Array<BaseFragment>,private val titles:Array<String>,fm:FragmentManager):
        FragmentStatePagerAdapter(fm){
        /**
         * Hands back the instances built in initView instead of creating new ones.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * Fixed at two, so both arrays need at least two entries, or getItem and getPageTitle
         * throw.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
