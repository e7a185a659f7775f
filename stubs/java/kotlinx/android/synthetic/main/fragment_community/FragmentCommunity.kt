// Hand-written output of the Kotlin Android Extensions plugin (kotlinx.android.synthetic) for layout fragment_community.
package kotlinx.android.synthetic.main.fragment_community

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import logical.thinking.junyucamera.R

/**
 * Throws when there is no view or id; the plugin's properties yield null and are cached.
 */
val Fragment.view_pager: ViewPager get() = requireView().findViewById<ViewPager>(R.id.view_pager)!!
val Fragment.tab_layout: TabLayout get() = requireView().findViewById<TabLayout>(R.id.tab_layout)!!
val Fragment.iv_btn_publish: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_btn_publish)!!
