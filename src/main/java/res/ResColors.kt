/*
 * Holds one colour resource id; the colour itself needs a Resources lookup.
 */
package res

/** Names the app's resources as the code names them. */
object ResColors {
    const val upgrade_navigation_bar = R.color.upgrade_navigation_bar
}
