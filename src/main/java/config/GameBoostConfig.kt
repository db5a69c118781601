package config

import com.caldazo.walkr.util.PrefUtil
import de.greenrobot.event.EventBus
import model.BoostEvent

/**
 * The game tab's settings: whether the game list is in edit mode (setting it posts the edit
 * begin/end event that the game cards follow) and the app's chosen language.
 */
class GameBoostConfig private constructor() {

    var isEnabled: Boolean = false
        set(value) {
            field = value
            EventBus.getDefault().post(BoostEvent(if (value) "game_boost_edit_begin" else "game_boost_edit_end"))
        }

    /**
     * The chosen language tag ("en", "pt-BR"...) as the language setting stores it under
     * KEY_PREFERENCE_LANGUAGE; empty keeps the system's.
     */
    fun getLanguage(): String = PrefUtil.getString(KEY_LANGUAGE, "")

    companion object {
        private const val KEY_LANGUAGE = "KEY_PREFERENCE_LANGUAGE"

        private val instance = GameBoostConfig()

        @JvmStatic
        fun getInstance(): GameBoostConfig = instance
    }
}
