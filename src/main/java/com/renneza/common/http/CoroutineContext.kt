/*
 * Top-level coroutine contexts pairing one exception handler with the IO or Main dispatcher, so
 * uncaught failures print their trace and go to debugToast.
 */
package com.renneza.common.http

import com.renneza.common.ext.debugToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
    throwable.printStackTrace()
    throwable.toString().debugToast()
}

val errorIOContext = exceptionHandler.plus(Dispatchers.IO)

val errorMainContext = exceptionHandler.plus(Dispatchers.Main)
