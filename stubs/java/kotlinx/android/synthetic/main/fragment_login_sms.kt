// Hand-written output of the Kotlin Android Extensions plugin (kotlinx.android.synthetic) for fragment_login_sms.
package kotlinx.android.synthetic.main.fragment_login_sms

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import logical.thinking.junyucamera.R

/**
 * Throws when there is no view or id and never caches; the plugin caches views and yields null.
 */
private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById<T>(id)!!
val Fragment.tv_rule: TextView get() = v(R.id.tv_rule)
val Fragment.tv_register_now: TextView get() = v(R.id.tv_register_now)
val Fragment.tv_get_verify_code: TextView get() = v(R.id.tv_get_verify_code)
val Fragment.btn_login: View get() = v(R.id.btn_login)
val Fragment.tv_forget: TextView get() = v(R.id.tv_forget)
val Fragment.et_phone: EditText get() = v(R.id.et_phone)
val Fragment.et_password: EditText get() = v(R.id.et_password)
val Fragment.login_checked: CheckBox get() = v(R.id.login_checked)
