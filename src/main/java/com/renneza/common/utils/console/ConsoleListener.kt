package com.renneza.common.utils.console

/**
 * A new listener gets the whole backlog once, then single messages.
 */
interface ConsoleListener {
    /**
     * 添加一条消息
     * @param msg 消息
     */
    fun notifyAdd(msg: ConsoleMessage)

    /**
     * 添加所有消息
     * @param msgs 所有消息
     */
    fun notifyAddAll(msgs: List<ConsoleMessage>)
}
