/*
 * Declares an activity that adds nothing to WXCallbackActivity and inherits all its behaviour.
 */
package com.galmevex.wxapi

import com.umeng.weixin.callback.WXCallbackActivity

class WXEntryActivity:WXCallbackActivity()
