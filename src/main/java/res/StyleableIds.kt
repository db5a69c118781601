/*
 * The ThemeSwitchBox attribute array, an IntArray that cannot be const, and its indexes for the
 * light and dark colours.
 */
package res

/** Names the app's resources as the code names them. */
object StyleableIds {
    @JvmField val ThemeSwitchBox = R.styleable.ThemeSwitchBox
    const val lightColor = R.styleable.ThemeSwitchBox_lightColor
    const val darkColor = R.styleable.ThemeSwitchBox_darkColor
}
