/*
 * Opened through BaseFragment.startActivityByExtra with "title" and "url". A missing title leaves
 * the bar empty, and a missing url loads "" in the WebView.
 */
package logical.thinking.junyucamera.module.web

import android.webkit.WebView
import android.widget.TextView

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity

/** 网页页：标题取 extra "title"，加载 extra "url" 的网页 */
class CommonWebViewActivity : BaseActivity(R.layout.activity_common_web_view) {
    override fun initView() {
        findViewById<TextView>(R.id.tv_web_title)!!.text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.web_view)!!.loadUrl(intent.getStringExtra("url").orEmpty())
    }
}
