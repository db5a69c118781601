/*
 * View id constants for the theme switch and home tab layouts. Several Kotlin names differ from
 * the resource names, so look up a layout's views by their R.id names.
 */
package res

/** Names the app's resources as the code names them. */
object ViewIds {
    const val switchLeft = R.id.switch_left
    const val switchRight = R.id.switch_right
    const val off = R.id.switch_off
    const val on = R.id.switch_on
    const val tab_icon = R.id.tab_icon
    const val tab_title = R.id.tab_title
    const val tab_rect = R.id.tab_rect
    const val tab_shadow = R.id.tab_shadow
    const val tab_icon_normal = R.id.tab_icon_normal
    const val tab_icon_press = R.id.tab_icon_press
}
