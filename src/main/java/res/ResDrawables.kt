/*
 * Drawable ids for the cooling done mark and the two temperature unit icons.
 */
package res

/** Names the app's resources as the code names them. */
object ResDrawables {
    const val ic_cool_done = R.drawable.ic_cool_done
    const val ic_unit_celsius = R.drawable.ic_unit_celsius
    const val ic_unit_fahrenheit = R.drawable.ic_unit_fahrenheit
}
