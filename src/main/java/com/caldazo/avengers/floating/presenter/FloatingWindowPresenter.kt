package com.caldazo.avengers.floating.presenter

/** The function icon row (PresenterFactory FUNCTION_ICON); kind tells the row kinds apart. */
class FloatingWindowPresenter(val kind: Int) : FloatingPresenter()
