/*
 * Turns a fraction into a percentage by multiplying it by 100.
 */
package com.caldazo.avengers.helper

object ConvertHelper {

    /** A fraction as a percentage: 0.42 gives 42.0. */
    fun convert(fraction: Float): Float = fraction * 100f
}
