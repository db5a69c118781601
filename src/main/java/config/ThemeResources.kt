package config

import com.caldazo.walkr.R

/** The icons of the fifteen styles StyleActivity offers, in the order of its circles. */
object ThemeResources {

    private val icons = listOf(
        R.drawable.ic_style_1, R.drawable.ic_style_2, R.drawable.ic_style_3, R.drawable.ic_style_4,
        R.drawable.ic_style_5, R.drawable.ic_style_6, R.drawable.ic_style_7, R.drawable.ic_style_8,
        R.drawable.ic_style_9, R.drawable.ic_style_10, R.drawable.ic_style_11, R.drawable.ic_style_12,
        R.drawable.ic_style_13, R.drawable.ic_style_14, R.drawable.ic_style_15
    )

    fun getIcons(): List<Int> = icons
}
