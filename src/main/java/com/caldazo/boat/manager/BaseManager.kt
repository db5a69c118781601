/*
 * Each manager object that extends this class gets its own scope, because the scope is an instance
 * field. The SupervisorJob means one failing child coroutine does not cancel the others, and
 * children run on the Default dispatcher unless they ask for another. prefs() is static and reads
 * MarvelApp.instance on every call.
 */
package com.caldazo.boat.manager

import android.content.Context
import android.content.SharedPreferences
import com.caldazo.avengers.MarvelApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Base of the app-wide managers: a scope that lives as long as the process, and the app's
 * default preferences.
 */
abstract class BaseManager {

    /**
     * Never cancelled here, so its coroutines live as long as the manager object does.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun scope(): CoroutineScope = scope

    companion object {
        /** The app's default SharedPreferences file ("<package>_preferences"). */
        @JvmStatic
        fun prefs(): SharedPreferences {
            val app = MarvelApp.instance
            // MODE_PRIVATE limits the file to this app's uid. The name follows the
            // "<package>_preferences" form of the default preferences file.
            return app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        }
    }
}
