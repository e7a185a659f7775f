// Stands in for the Kotlin Android Extensions' generated views of layout activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import logical.thinking.junyucamera.R

val Activity.bnv: BottomNavigationView get() = findViewById<BottomNavigationView>(R.id.bnv)!!
