package logical.thinking.junyucamera.base

import com.renneza.common.base.CommonBaseFragment

/** 相机模块的 Fragment 基类：布局由 CommonBaseFragment 加载，之后依次调用 initView、initData */
abstract class BaseFragment(resId: Int) : CommonBaseFragment(resId)
