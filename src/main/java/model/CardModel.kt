package model

/**
 * One card of a ModelAdapter list: [id] picks the card's layout and presenter, [data] and
 * [position] carry what the presenter shows, [type] an icon or item type inside the card.
 */
class CardModel @JvmOverloads constructor(
    val id: Int,
    var data: Any? = null,
    var position: Any? = null,
    var extra: Int = 0
) {
    var type: Int = 0
    var title: String? = null
    var url: String? = null
    var items: List<Any>? = null

    // ad card 666008
    var adUnitId: String? = null
    var showAd = false
}
