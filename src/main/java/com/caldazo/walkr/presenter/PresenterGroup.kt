/*
 * Keeps a view's presenters in a list that starts with the first one.
 */
package com.caldazo.walkr.presenter

/**
 * The presenters attached to one view, in attach order.
 */
class PresenterGroup(first: Presenter) {
    val items = arrayListOf(first)
}
