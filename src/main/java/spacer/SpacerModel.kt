package spacer

/**
 * An empty row of height px. A divided spacer draws a line from dividerStart to dividerEnd px.
 */
class SpacerModel @JvmOverloads constructor(
    val height: Int,
    val divided: Boolean = false,
    val dividerStart: Int = 0,
    val dividerEnd: Int = 0,
)
