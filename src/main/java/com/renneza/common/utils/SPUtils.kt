/*
 * Wraps one private SharedPreferences file named CAMERA_, reached through the application object,
 * with typed getters and putters. Every call fetches the preferences again and opens a new editor,
 * so each put is its own separate write.
 */
package com.renneza.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.renneza.common.app.BaseApp

/**
 * @desc 缓存
 */
object SPUtils {
    fun getSharedPref(): SharedPreferences =
        BaseApp.app.getSharedPreferences("CAMERA_", Context.MODE_PRIVATE)

    fun getEditor(): SharedPreferences.Editor = getSharedPref().edit()

    /**
     * Missing keys read as null, -1, -1 and true, so a stored -1 or true can't be told apart from
     * an absent key.
     */
    fun getString(key: String): String? = getSharedPref().getString(key, null)
    fun getLong(key: String): Long = getSharedPref().getLong(key, -1)
    fun getInt(key: String): Int= getSharedPref().getInt(key, -1)
    fun getBoolean(key: String): Boolean = getSharedPref().getBoolean(key, true)

    fun remove(key: String) {
        val editor = getEditor()
        editor.remove(key)
        // remove always writes synchronously.
        editor.commit()
    }

    fun putString(key: String, value: String?, commit: Boolean = false) {
        val editor = getSharedPref().edit()
        editor.putString(key, value)
        if (commit) {
            // With commit true the write is synchronous. If commit reports failure, apply queues
            // the same edit in the background.
            if (!editor.commit()) {
                editor.apply()
            }
        } else {
            editor.apply()
        }
    }

    fun putStrings(map: Map<String, String>, commit: Boolean = false) {
        val editor = getSharedPref().edit()
        for ((key, value) in map) {
            editor.putString(key, value)
        }
        if (commit) {
            if (!editor.commit()) {
                editor.apply()
            }
        } else {
            editor.apply()
        }
    }

    fun putLong(key: String, value: Long, commit: Boolean = false) {
        val editor = getSharedPref().edit()
        editor.putLong(key, value)
        if (commit) {
            if (!editor.commit()) {
                editor.apply()
            }
        } else {
            editor.apply()
        }
    }

    /**
     * putInt and putBoolean have no commit option and always apply asynchronously.
     */
    fun putInt(key: String, value: Int) {
        val editor = getSharedPref().edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        val editor = getSharedPref().edit()
        editor.putBoolean(key, value)
        editor.apply()
    }
}
