package app.ui

/** The presenter showing a setting row; its pContext reaches the screen. */
typealias ItemHost = com.caldazo.walkr.presenter.Presenter
