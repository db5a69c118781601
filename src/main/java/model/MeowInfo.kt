package model

/**
 * What SheetMeow shows: a picture, an item icon, and the item's title and subtitle.
 */
class MeowInfo(
    @JvmField val imageRes: Int,
    @JvmField val iconRes: Int,
    @JvmField val title: CharSequence,
    @JvmField val subtitle: CharSequence,
)
