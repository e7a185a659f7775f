package logical.thinking.junyucamera.base

import android.app.Activity
import android.content.Intent

import com.renneza.common.base.CommonBaseFragment

/** 相机模块的 Fragment 基类：布局由 CommonBaseFragment 加载，之后依次调用 initView、initData */
abstract class BaseFragment(resId: Int) : CommonBaseFragment(resId) {

    /** 打开网页类页面 T，标题和地址放在 extra "title"、"url" */
    inline fun <reified T : Activity> startActivityByExtra(title: String, url: String) =
        startActivity(Intent(requireContext(), T::class.java).putExtra("title", title).putExtra("url", url))
}
