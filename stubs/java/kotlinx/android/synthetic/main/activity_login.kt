// Hand-written output of the Kotlin Android Extensions plugin (kotlinx.android.synthetic) for activity_login.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import logical.thinking.junyucamera.R

val Activity.view_pager: ViewPager get() = findViewById<ViewPager>(R.id.view_pager)!!
val Activity.tab_layout: TabLayout get() = findViewById<TabLayout>(R.id.tab_layout)!!
