/*
 * Layout resource ids for activities, presenters, the base fragment, info rows, settings screens
 * and widgets. They are held as const, so they can be used in when branches and annotations.
 * Several Kotlin names differ from their resource names, so trace a layout by its R.layout name.
 */
package res

/** Names the app's resources as the code names them. */
object ResLayouts {
    const val activity_game_add = R.layout.activity_game_add
    const val presenter_cpu_fragment_view = R.layout.presenter_cpu_fragment_view
    const val activity_cpu_cool = R.layout.activity_cpu_cool
    const val presenter_cpu_stat_picker = R.layout.presenter_cpu_stat_picker
    const val fragment_base = R.layout.fragment_base
    const val card_info_row = R.layout.card_info_row
    // settings screens
    const val activity_color = R.layout.activity_color
    const val activity_style = R.layout.activity_style
    const val activity_upgrade = R.layout.activity_upgrade
    const val setting_ad = R.layout.setting_ad
    // floating widget list and widget views (widgets)
    const val activity_floating = R.layout.activity_floating
    const val marvelLayout = R.layout.widget_marvel
    const val smallLayout = R.layout.widget_small
    const val miniLayout = R.layout.widget_mini
}
