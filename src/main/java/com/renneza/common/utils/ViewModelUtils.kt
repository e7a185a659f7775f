/*
 * Finds the ViewModel class given as a generic argument of an object's direct superclass; for
 * example, a screen extending Base<MainViewModel> yields MainViewModel.
 */
package com.renneza.common.utils

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

object ViewModelUtils {

    fun <T> getViewModel(obj: Any): Class<T> {
        // Throws if no such argument exists.
        return getGenericClass<T>(obj.javaClass, ViewModel::class.java)!!
    }

    /**
     * 解析对象的类
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getGenericClass(clazz: Class<*>, filterClass: Class<*>): Class<T>? {
        val type = clazz.genericSuperclass
        if (type is ParameterizedType) for (t in type.actualTypeArguments) {
            val c = t as Class<T>
            if (filterClass.isAssignableFrom(c)) {
                return c
            }
        } else {
            return null
        }
        return null
    }
}
