package app.ui

import app.callback.Callback

/**
 * One settings row: icon, title and summary, a divider inset by margin on both sides, an
 * optional header above and flag. A row with clickAction opens something when tapped (the
 * action gets the row); a row with checkAction shows a switch (the action gets the new state).
 * value and message are what the row's action works on.
 */
class SettingItem(
    val icon: Int,
    val title: String,
    val summary: String? = null,
    val margin: Int = 0,
    val showHeader: Boolean = false,
    val showFlag: Boolean = false,
    var clickAction: Callback? = null,
    var checkAction: Callback? = null,
    var checked: Boolean = false,
    val value: Any? = null,
    val message: Any? = null,
)
