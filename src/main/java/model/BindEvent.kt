package model

/**
 * One row of a bind-event list: kind picks the row's view type (an ItemType or a ViewTypes
 * constant); data, descData and extraData are what the row's presenters read.
 */
class BindEvent(
    @JvmField val kind: Int,
    val data: Any? = null,
    val descData: Any? = null,
    val extraData: Any? = null,
)
