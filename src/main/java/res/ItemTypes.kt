/*
 * Drawable ids with two roles. In the first group the same Int both names an info row's kind and
 * is the icon drawn for it, so two kinds that shared a drawable would become one kind. The second
 * group holds the widgets' background, unit and icon art. These values are resource ids, which can
 * change from build to build, so a stored value can point at a different drawable after a rebuild.
 */
package res

/** Names the app's resources as the code names them. */
object ItemTypes {
    // InfoItem types: each is its row's icon
    const val MODEL = R.drawable.ic_item_model
    const val BRAND = R.drawable.ic_item_brand
    const val MANUFACTURER = R.drawable.ic_item_manufacturer
    const val DENSITY = R.drawable.ic_item_density
    const val RESOLUTION = R.drawable.ic_item_resolution
    const val REFRESH_RATE = R.drawable.ic_item_refresh_rate
    const val CPU_NAME = R.drawable.ic_item_cpu_name
    const val CPU_FREQUENCY = R.drawable.ic_item_cpu_frequency
    const val CPU_CORES = R.drawable.ic_item_cpu_cores
    const val MEM_TOTAL = R.drawable.ic_item_mem_total
    const val MEM_USED = R.drawable.ic_item_mem_used
    const val MEM_FREE = R.drawable.ic_item_mem_free
    const val MEM_CACHED = R.drawable.ic_item_mem_cached
    const val ANDROID_VERSION = R.drawable.ic_item_android_version
    const val ANDROID_RELEASE = R.drawable.ic_item_android_release
    const val SDK_VERSION = R.drawable.ic_item_sdk_version
    const val SECURITY_PATCH = R.drawable.ic_item_security_patch
    const val TEMPERATURE = R.drawable.ic_item_temperature
    const val HEALTH = R.drawable.ic_item_health
    const val VOLTAGE = R.drawable.ic_item_voltage
    const val CURRENT = R.drawable.ic_item_current
    const val CYCLE_COUNT = R.drawable.ic_item_cycle_count
    const val LEVEL = R.drawable.ic_item_level
    /**
     * This is a drawable id listed beside the row types; like them, it is a plain Int that is
     * equal only to its own id.
     */
    const val ic_privacy = R.drawable.ic_privacy
    // widget art
    const val backgroundOn = R.drawable.widget_background_on
    const val backgroundOff = R.drawable.widget_background_off
    const val cpuUnitIcon = R.drawable.widget_cpu_unit
    const val unitIcon = R.drawable.widget_unit
    const val cpuIcon = R.drawable.widget_cpu
    const val ramIcon = R.drawable.widget_ram
    const val batteryIcon = R.drawable.widget_battery
}
