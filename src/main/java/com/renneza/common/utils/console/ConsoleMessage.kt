package com.renneza.common.utils.console

/**
 * Not a data class, so two messages compare by identity. time is when the message was made.
 */
class ConsoleMessage(val title: String, val content: String) {
    val time = System.currentTimeMillis()
}
