/*
 * Toast helpers: toast shows a long toast and logs the text. The JvmName variants avoid JVM
 * signature clashes with the extensions.
 */
package com.renneza.common.ext

import com.blankj.utilcode.util.ToastUtils

/**
 * Any receiver, including null, is turned into text with toString before showing.
 */
fun <T> T.toast() {
    val tip = toString()
    ToastUtils.showLong(tip)
    log(tip)
}

fun String?.toast() {
    ToastUtils.showLong(this)
    log(this)
}

fun <T> T.debugToast() {
    toString()
}

fun String?.debugToast() {
}

@JvmName("toastMessage")
fun toast(msg: String?) = msg.toast()

@JvmName("debugToastMessage")
fun debugToast(msg: Any?) = msg.debugToast()
