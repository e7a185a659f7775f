/*
 * Holds up to the 100 most recent console messages in memory and passes each new one to listeners
 * keyed by the string form of an owner object. A newly registered listener first receives every
 * message already held, then each later one as it is added.
 */
package com.renneza.common.utils.console

import java.util.HashMap
import java.util.LinkedList

object Console {

    /**
     * 显示操作台
     */
    var open = false

    /**
     * 使用双端队列保存消息
     */
    private val messageDeque = LinkedList<ConsoleMessage>()

    private var listenerMap = HashMap<String, ConsoleListener>()

    private const val DEQUE_MAX_SIZE = 100

    @Synchronized
    fun addMessage(title: String, content: String) {
        val message = ConsoleMessage(title, content)
        messageDeque.addLast(message)
        // When the 101st message arrives, the oldest is dropped, so the queue stays at 100.
        if (messageDeque.size > DEQUE_MAX_SIZE) {
            messageDeque.removeFirst()
        }
        listenerMap.values.forEach { it.notifyAdd(message) }
    }

    fun <T> register(t: T, listener: ConsoleListener) {
        // A key that is already present keeps its first listener, and the new listener is ignored
        // and gets no replay.
        if (listenerMap[t.toString()] == null) {
            listenerMap[t.toString()] = listener
            listener.notifyAddAll(messageDeque)
        }
    }

    fun <T> unregister(t: T) {
        listenerMap.remove(t.toString())
    }


}
