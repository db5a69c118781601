/*
 * Integer tags for the row kinds of bind-event lists, numbered 1 to 60 without gaps and grouped by
 * screen: info rows, battery, CPU, saver, memory, apps, network, functions, game, floating window,
 * clock and timer.
 */
package app.presenter.factory

/**
 * The row types of the bind-event lists; each value is distinct, since PresenterFactory picks a
 * row's layout and presenters by the value alone.
 */
object ItemType {
    /**
     * const values are copied into the code that uses them when it compiles, so renumbering one
     * needs every user rebuilt.
     */
    const val TITLE = 1
    const val GROUP_TITLE = 2
    const val INFO_ITEM = 3
    const val INFO_ITEM_LAST = 4
    const val INFO_ITEM_ACTION = 5
    /**
     * Battery screen rows, 6 to 10.
     */
    const val BATTERY_INFO = 6
    const val BATTERY_VOLTAGE = 7
    const val BATTERY_TEMPERATURE = 8
    const val BATTERY_STATUS = 9
    const val BATTERY_TREND = 10
    /**
     * CPU screen rows, 11 to 19.
     */
    const val CPU_ICON = 11
    const val CPU_CHART = 12
    const val CPU_INFO = 13
    const val CPU_LIST = 14
    const val CPU_HEADER = 15
    const val CPU_SUMMARY = 16
    const val CPU_RUNNING_CHART = 17
    const val CPU_RUNNING_SUMMARY = 18
    const val CPU_CORE = 19
    /**
     * Saver rows, 20 to 26, with the three SAVER_MODE_* tags last.
     */
    const val SAVER = 20
    const val SAVER_OPTIMIZE = 21
    const val SAVER_TEMPERATURE = 22
    const val SAVER_MEMORY = 23
    const val SAVER_MODE_CLASSIC = 24
    const val SAVER_MODE_LONG_LIFE = 25
    const val SAVER_MODE_CUSTOM = 26
    const val MEMORY_CHART = 27
    const val MEMORY_INFO = 28
    const val MEMORY_HEADER = 29
    /**
     * App rows, 30 to 39, including header and list pairs for all apps and for system apps.
     */
    const val APP = 30
    const val APP_MANAGER = 31
    const val APP_HEADER = 32
    const val APP_LIST = 33
    const val APP_MORE = 34
    const val APP_SETTING = 35
    const val APP_ALL_HEADER = 36
    const val APP_ALL_LIST = 37
    const val APP_SYSTEM_HEADER = 38
    const val APP_SYSTEM_LIST = 39
    const val NETWORK = 40
    const val NETWORK_STATUS = 41
    const val DETAIL_ITEM = 42
    const val DETAIL_FUNCTION = 43
    const val FUNCTION = 44
    const val FUNCTION_ICON = 45
    const val FUNCTION_DETAIL = 46
    const val FUNCTION_TOP = 47
    const val FUNCTION_FOOTER = 48
    const val FUNCTION_QUICK_FOOTER = 49
    const val GAME = 50
    const val GAME_HEADER = 51
    const val GAME_ITEM = 52
    const val DIVIDER = 53
    const val FLOATING_HEADER = 54
    const val FLOATING_ITEM = 55
    const val BOOSTER = 56
    /**
     * Clock and timer rows, each in a flip and a digital form.
     */
    const val CLOCK_FLIP = 57
    const val CLOCK_DIGITAL = 58
    const val TIMER_FLIP = 59
    const val TIMER_DIGITAL = 60
}
