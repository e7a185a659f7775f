/*
 * Shared helpers for log calls, placeholder list data, a per-view click debounce, and a
 * null-to-zero fallback. The debounce uses a global set of view identities that is emptied by
 * delayed callbacks on one Handler.
 */
package com.renneza.common.ext

import android.os.Handler
import android.util.Log
import android.view.View
import java.util.UUID

const val TAG = "调试"
const val TAG_NETWORK = "网络请求"

fun log(msg: String?, tag: String = TAG) {
}

fun String?.log() = log(this)

fun logD(msg: String?) {
    Log.d(TAG, msg ?: "")
}

fun getFakeData(): List<String> {
    val list = ArrayList<String>()
    // 0..8 is inclusive, so the list always holds 9 entries, each the first 5 characters of a
    // random UUID.
    for (s in 0..8) {
        list.add(UUID.randomUUID().toString().substring(0, 5))
    }
    return list
}

val limitSet = mutableSetOf<Int>()
val clickHandler = Handler()

/** 防抖动，1000毫秒内view的点击全局只响应一次 */
fun View.click(onClick: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The identity hash of the view, not the listener, keys the set, so separate views are
            // debounced independently.
            val viewHash = System.identityHashCode(this@click)
            if (!limitSet.contains(viewHash)) {
                limitSet.add(viewHash)
                // Example: taps at 0 ms and 500 ms run onClick once; a tap at 1100 ms runs it
                // again.
                clickHandler.postDelayed({ limitSet.remove(viewHash) }, 1000L)
                onClick()
            }
        }
    })
}

/**
 * Null becomes 0; any other value is returned unchanged.
 */
fun Int?.orZero(): Int = this ?: 0
