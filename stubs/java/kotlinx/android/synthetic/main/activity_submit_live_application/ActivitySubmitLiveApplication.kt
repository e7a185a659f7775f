// Stands in for the Kotlin Android Extensions' generated views of layout activity_submit_live_application.
package kotlinx.android.synthetic.main.activity_submit_live_application

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import logical.thinking.junyucamera.R

/**
 * Each access looks the view up anew and throws if it is absent; the plugin caches views and
 * yields null.
 */
val Activity.submitBtn: View get() = findViewById<View>(R.id.submitBtn)!!
val Activity.rb_sex_female: RadioButton get() = findViewById<RadioButton>(R.id.rb_sex_female)!!
val Activity.idcardTv: EditText get() = findViewById<EditText>(R.id.idcardTv)!!
val Activity.nameTv: EditText get() = findViewById<EditText>(R.id.nameTv)!!
val Activity.telTv: EditText get() = findViewById<EditText>(R.id.telTv)!!
val Activity.frontRl: View get() = findViewById<View>(R.id.frontRl)!!
val Activity.backRl: View get() = findViewById<View>(R.id.backRl)!!
val Activity.faceRv: View get() = findViewById<View>(R.id.faceRv)!!
val Activity.frontIv: ImageView get() = findViewById<ImageView>(R.id.frontIv)!!
val Activity.backIv: ImageView get() = findViewById<ImageView>(R.id.backIv)!!
val Activity.faceIv: ImageView get() = findViewById<ImageView>(R.id.faceIv)!!
