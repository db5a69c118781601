/*
 * Handles a language change in two steps. Mode 0 opens a SheetLanguage with the current language
 * and hands it a new mode-1 LanguageCallback, which later receives the chosen language code as a
 * String. When the choice differs from the current language, it saves it, applies the locale,
 * rebuilds AppConfig.localeData, and relaunches the app in a fresh task.
 */
package app.ui

import android.app.Application
import android.content.Intent
import app.ads.LanguageSettings
import app.callback.Callback
import app.common.AppContextHolder
import config.AppConfig
import com.caldazo.walkr.util.LocaleUtil
import app.util.putString
import com.caldazo.walkr.sheet.SheetLanguage

class LanguageCallback(val host: ItemHost, val mode: Int) : Callback {
    override fun invoke(msg: Any?) {
        when (mode) {
            0 -> {
                SheetLanguage(host.pContext.context, LanguageSettings.currentLanguage(), LanguageCallback(host, 1))
                    .show(host.pContext.activity)
            }
            else -> {
                val language = msg as String
                // Choosing the language already in use does nothing, so no restart happens.
                if (LanguageSettings.currentLanguage() != language) {
                    AppContextHolder.prefs?.putString("KEY_PREFERENCE_LANGUAGE", language)
                    LocaleUtil.setLanguage(host.pContext.rootView.context.applicationContext as Application,
                        language)

                    // This runs after LocaleUtil.setLanguage, so the rebuilt locale data reflects
                    // the new language.
                    AppConfig.localeData = AppConfig.createLocaleData()

                    val context = host.pContext.activity
                    context.packageManager.getLaunchIntentForPackage(context.packageName)
                        ?.apply {
                            // NEW_TASK together with CLEAR_TASK clears the existing activity
                            // stack, so every screen is recreated under the new locale. If there
                            // is no launch intent, no restart happens.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            context.startActivity(this)
                        }
                }
            }
        }
    }
}
