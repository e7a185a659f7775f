/*
 * Times named intervals: begin stores the current time in a shared map, and end removes it and
 * logs the elapsed milliseconds under a fixed tag.
 */
package com.renneza.common.utils

import android.util.Log
import java.util.HashMap

object Trace {
    private const val TAG = "耗时"
    private var lastName = ""
    private val map = HashMap<String, Long>()

    @Suppress("UNCHECKED_CAST")
    fun <T> begin(t: T, remember: Boolean = false) {
        // Classes are keyed by simple name, and other values by toString.
        val name = if (t is Class<*>) t.simpleName else t.toString()
        begin(name, remember)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> end(t: T): Boolean {
        val name = if (t is Class<*>) t.simpleName else t.toString()
        return end(name)
    }

    fun begin(name: String, remember: Boolean = false) {
        map[name] = System.currentTimeMillis()
        if (remember) {
            lastName = name
        }
    }

    fun end(name: String = lastName): Boolean {
        // Returns false if the name was never begun or has already ended. A repeated begin
        // restarts the timer.
        val start = map.remove(name) ?: return false
        Log.d(TAG, name + "：" + (System.currentTimeMillis() - start) + "ms")
        return true
    }
}
