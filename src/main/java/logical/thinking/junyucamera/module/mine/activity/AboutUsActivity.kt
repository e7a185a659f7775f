/*
 * Shows an about page fetched from the server in a WebView and lets the toolbar's right icon open
 * the dialer with a phone number. loadData fetches on the IO dispatcher, then back on the main
 * context stores the map's phone entry in the phone field and renders its aboutUs entry as HTML.
 * The click listener reads phone only when tapped, so it dials whatever value was last stored, or
 * the initial one if no fetch has succeeded.
 */
package logical.thinking.junyucamera.module.mine.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import com.renneza.common.http.MyDispatchers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.HttpService
import logical.thinking.junyucamera.view.MyToolbar

class AboutUsActivity : BaseActivity(R.layout.activity_about_us) {

    var phone: String = "10000000000"

    override fun initView() {
        val mcToolbar = findViewById<MyToolbar>(R.id.toolbar)!!
        mcToolbar
            .findViewById<FrameLayout>(R.id.fl_my_toolbar_right_icon_container)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // 意图
                    val intent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in
                    // and does not place the call.
                    intent.data = Uri.parse("tel:$phone")
                    startActivity(intent)
                }

            })
    }

    override fun loadData() {
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            val httpResult = withContext(Dispatchers.IO) {
                HttpService.USER_SERVICE.getAboutUs()
            }
            if (httpResult.check()) {
                val map = httpResult.data
                if (map != null) {
                    val aboutUs = map["aboutUs"]
                    this@AboutUsActivity.phone = map["phone"].toString()
                    findViewById<WebView>(R.id.tv_content)!!.loadData(aboutUs ?: "", "text/html", "UTF-8")
                }
            }
        }
    }
}
