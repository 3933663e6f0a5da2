/*
 * Reads and writes strings, booleans and integers in one private preferences file, looked up on
 * each access.
 */
package com.alverex.wemalibrary

import android.content.Context
import android.content.SharedPreferences

/** The app's stored settings, kept in one preferences file. */
object SharedPreferenceHelper {
    const val DEVICE_TOKEN_ID = "DEVICE_TOKEN_ID"
    const val SESSION_TOKEN = "SESSION_TOKEN"
    const val PUSH_ENABLED = "PUSH_ENABLED"
    const val CALENDAR_CHECKED = "CALENDAR_CHECKED"

    private val preferences: SharedPreferences
        get() = globalContext.applicationContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * The Elvis turns the platform's nullable result into the caller's default.
     */
    fun getPreferenceString(key: String, default: String): String = preferences.getString(key, default) ?: default

    /** A null value removes the key, so the next read gives the caller's default. */
    fun savePreferenceString(key: String, value: String?) {
        // apply writes to disk in the background; a read right after it still sees the new value
        // from memory.
        preferences.edit().putString(key, value).apply()
    }

    fun getPreferenceBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun savePreferenceBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getPreferenceInteger(key: String, default: Int): Int = preferences.getInt(key, default)

    fun savePreferenceInteger(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
