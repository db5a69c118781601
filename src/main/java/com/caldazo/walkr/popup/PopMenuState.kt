package com.caldazo.walkr.popup

/**
 * The menu and the row a click came from, handed to ClickHandler.
 */
class PopMenuState(val popMenu: PopMenu, val menuModel: PopItem)
