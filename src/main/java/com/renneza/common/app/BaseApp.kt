/*
 * Holds one process-wide Application; init must run before app is read, or the lateinit access
 * throws.
 */
package com.renneza.common.app

import android.app.Application

object BaseApp {
    lateinit var app: Application

    fun init(application: Application) {
        this.app = application
    }
}
