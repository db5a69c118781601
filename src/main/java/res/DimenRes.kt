/*
 * Dimension resource ids as compile-time constants; each value is only an id, and the size in
 * pixels comes from a Resources lookup.
 */
package res

/** Names the app's resources as the code names them. */
object DimenRes {
    const val batteryCorner = R.dimen.battery_corner
    const val TITLE_HEIGHT = R.dimen.title_height
    const val corner_radius = R.dimen.corner_radius
    const val padding_normal = R.dimen.padding_normal
    // widget views (widgets)
    const val smallWidth = R.dimen.widget_small_width
    const val smallHeight = R.dimen.widget_small_height
    const val miniWidth = R.dimen.widget_mini_width
    const val miniHeight = R.dimen.widget_mini_height
}
