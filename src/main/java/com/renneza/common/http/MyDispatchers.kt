/*
 * Singleton copy of the handler-and-dispatcher pairs, built on first access. The handler only
 * receives exceptions that escape root coroutines such as launch; async failures still surface
 * through await.
 */
package com.renneza.common.http

import com.renneza.common.ext.debugToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

//分发调度器
object MyDispatchers {
//协程处理异常元素  增强Dispatchers协程调度器

    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        throwable.toString().debugToast()
    }

    //catch（网络）线程，返回主线程时，需要手动切换，
        //呼叫withContext(Dispatchers.Main){ }
    val errorIOContext = exceptionHandler.plus(Dispatchers.IO)

        //Main主线程用于更新Android UI
    val errorMainContext = exceptionHandler.plus(Dispatchers.Main)
}
