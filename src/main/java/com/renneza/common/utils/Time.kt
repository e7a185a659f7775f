/*
 * Runs an action and prints its elapsed milliseconds to stdout.
 */
package com.renneza.common.utils

object Time {

    fun watch(action: () -> Unit) {
        val start = System.currentTimeMillis()
        action()
        println("${System.currentTimeMillis() - start}ms")
    }
}
