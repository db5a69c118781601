/*
 * Typed get and put wrappers over one SharedPreferences file. Puts use apply, so reads see a write
 * at once while the disk write happens in the background.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.content.SharedPreferences
import com.caldazo.avengers.MarvelApp

/**
 * The app's settings, kept in the default SharedPreferences file of the application context.
 */
object PreferenceUtil {
    /**
     * Looked up on every access rather than stored, which requires MarvelApp.instance to be set
     * before the first call.
     */
    private val preferences: SharedPreferences
        get() = MarvelApp.instance.getSharedPreferences(MarvelApp.instance.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, defValue: String): String = preferences.getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
