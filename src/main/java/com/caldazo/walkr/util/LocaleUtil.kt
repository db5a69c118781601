/*
 * Applies a chosen language by setting the JVM default locale and updating the given context's
 * resource configuration in place. setLanguage does this for the application, and applyLocale does
 * the same for any context.
 */
package com.caldazo.walkr.util

import android.app.Application
import android.content.Context
import java.util.Locale

object LocaleUtil {
    /**
     * Makes [language] the app's language: the default locale and the application's resources.
     * An empty language keeps the system's.
     */
    @JvmStatic
    fun setLanguage(application: Application, language: String) {
        applyLocale(application, language)
    }

    /**
     * Sets the locale of [context]'s resources (an activity's, from attachBaseContext). The
     * language is a tag such as "en", "pt-BR" or "zh_CN"; an empty one leaves the locale alone.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun applyLocale(context: Context, language: String?) {
        if (language.isNullOrEmpty()) return
        // Underscores become hyphens so that zh_CN is read as the tag zh-CN.
        val locale = Locale.forLanguageTag(language.replace('_', '-'))
        // The default locale is process-wide, so it affects formatting everywhere, not only in
        // this context.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        // Updates the configuration the resources already hold, in place, instead of creating a
        // new context.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
