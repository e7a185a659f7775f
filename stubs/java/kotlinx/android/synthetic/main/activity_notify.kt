// Hand-written output of the Kotlin Android Extensions plugin (kotlinx.android.synthetic) for activity_notify.
package kotlinx.android.synthetic.main.activity_notify

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import logical.thinking.junyucamera.R

val Activity.rv: RecyclerView get() = findViewById<RecyclerView>(R.id.rv)!!
