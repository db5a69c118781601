/*
 * Static access to the application instance and its settings file. Both getters read
 * MarvelApp.instance on every call, so they throw before MarvelApp.onCreate has set it.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import com.caldazo.avengers.MarvelApp

/**
 * The application context and the app's settings file (`<package>_preferences`), reached from
 * anywhere after the application has been created.
 */
object AppContextHolder {
    @JvmStatic
    val context: Context
        get() = MarvelApp.instance

    /**
     * Each read asks the context for the file again; the name is PreferenceManager's default file
     * name, so values written either way are shared.
     */
    @JvmStatic
    val prefs: SharedPreferences?
        get() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
