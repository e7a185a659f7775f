/*
 * Fetches an HTML document from the user service on the IO dispatcher and, back on the main
 * context, loads it into a WebView; initView sets nothing up.
 */
package logical.thinking.junyucamera.module.mine.activity

import android.webkit.WebView

import androidx.lifecycle.lifecycleScope

import com.renneza.common.http.MyDispatchers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logical.thinking.junyucamera.R
import logical.thinking.junyucamera.base.BaseActivity
import logical.thinking.junyucamera.http.HttpService

class AgreementActivity : BaseActivity(R.layout.activity_agreement) {
    override fun initView() {

    }

    override fun loadData() {
        lifecycleScope.launch(MyDispatchers.errorMainContext) {
            val httpResult = withContext(Dispatchers.IO) {
                // The request runs off the main thread, and the WebView is only touched after it
                // returns and check() passes.
                HttpService.USER_SERVICE.getUserAboutUs()
            }
            if (httpResult.check()) {
                // null leaves the page empty, as does a failed check.
                val data: String? = httpResult.data
                if (data != null) {
                    findViewById<WebView>(R.id.tv_content)!!.loadData(data, "text/html", "UTF-8")
                }
            }
        }
    }

}
