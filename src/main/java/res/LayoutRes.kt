/*
 * Layout ids inflated for the theme switch box and the two home tab item layouts.
 */
package res

/** Names the app's resources as the code names them. */
object LayoutRes {
    const val themeSwitchBox = R.layout.theme_switch_box
    const val home_tab_item = R.layout.home_tab_item
    const val home_tab_color_item = R.layout.home_tab_color_item
}
