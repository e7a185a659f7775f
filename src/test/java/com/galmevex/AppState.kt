package com.galmevex

import com.galmevex.global.BaseApp
import com.galmevex.util.PrefereUtils
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric makes a new Application for each test but keeps static fields: points the shop's statics
 * at the new one, as a fresh process would have them.
 */
object AppState {
    fun reset() {
        set(BaseApp::class.java, "sBaseApp", RuntimeEnvironment.getApplication())
        set(BaseApp::class.java, "sLogin", false)
        for (name in listOf("sToken", "city", "city_id")) set(BaseApp::class.java, name, null)
        set(PrefereUtils::class.java, "instance", null)
    }

    private fun set(cls: Class<*>, name: String, value: Any?) {
        val field = cls.getDeclaredField(name)
        field.isAccessible = true
        field.set(null, value)
    }
}
