package com.caldazo.avengers.floating.presenter

/** The function rows (PresenterFactory FUNCTION*); kind tells the row kinds apart. */
class FloatingItemPresenter(val kind: Int) : FloatingPresenter()
