package config

/**
 * Told by AppConfig.notifyChanged after the theme or dark mode changed; checked is the dark mode.
 */
interface CheckListener {
    fun onCheckChanged(checked: Boolean)
}
