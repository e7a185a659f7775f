/*
 * Looks up a child by id; null when the fragment has no view.
 */
package com.renneza.common.ext

import android.view.View
import androidx.fragment.app.Fragment

fun <T : View> Fragment.findViewById(id: Int): T? = view?.findViewById<T>(id)
