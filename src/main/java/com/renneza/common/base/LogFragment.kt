/*
 * Abstract base fragment that reports its onCreate, onStart, onStop and onDestroy callbacks
 * through the shared log helper, each after the superclass call.
 */
package com.renneza.common.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renneza.common.ext.log

abstract class LogFragment : Fragment() {

    /**
     * Taken from the runtime class, so each message carries the concrete subclass name, not
     * LogFragment.
     */
    val name: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("$name, onCreate()")
    }

    override fun onStart() {
        super.onStart()
        log("$name, onStart()")
    }

    override fun onStop() {
        super.onStop()
        log("$name, onStop()")
    }

    override fun onDestroy() {
        super.onDestroy()
        log("$name, onDestroy()")
    }
}
