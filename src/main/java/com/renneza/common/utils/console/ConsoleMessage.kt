package com.renneza.common.utils.console

/**
 * Not a data class, so two messages compare by identity.
 */
class ConsoleMessage(val title: String, val content: String)
