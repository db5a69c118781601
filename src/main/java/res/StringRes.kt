/*
 * String ids for the device info screen and a few other texts. In the upper-case group, each
 * section heading (HARDWARE, SCREEN, CPU, MEMORY, SYSTEM, BATTERY) comes right before the rows
 * under it. Every row name matches a name in ItemTypes, where that row's icon is held; the
 * headings have no ItemTypes entry. The lower-camel and snake names after them are separate texts:
 * charge state labels, the locked-feature notice, the cooling done text, the privacy policy and
 * the usage access prompt.
 */
package res

/** Names the app's resources as the code names them. */
object StringRes {
    const val HARDWARE = R.string.info_hardware
    const val MODEL = R.string.info_model
    const val BRAND = R.string.info_brand
    const val MANUFACTURER = R.string.info_manufacturer
    const val SCREEN = R.string.info_screen
    const val DENSITY = R.string.info_density
    const val RESOLUTION = R.string.info_resolution
    const val REFRESH_RATE = R.string.info_refresh_rate
    const val CPU = R.string.info_cpu
    const val CPU_NAME = R.string.info_cpu_name
    const val CPU_FREQUENCY = R.string.info_cpu_frequency
    const val CPU_CORES = R.string.info_cpu_cores
    const val MEMORY = R.string.info_memory
    const val MEM_TOTAL = R.string.info_mem_total
    const val MEM_USED = R.string.info_mem_used
    const val MEM_FREE = R.string.info_mem_free
    const val MEM_CACHED = R.string.info_mem_cached
    const val SYSTEM = R.string.info_system
    const val ANDROID_VERSION = R.string.info_android_version
    const val ANDROID_RELEASE = R.string.info_android_release
    const val SDK_VERSION = R.string.info_sdk_version
    const val SECURITY_PATCH = R.string.info_security_patch
    const val BATTERY = R.string.info_battery
    const val TEMPERATURE = R.string.info_temperature
    const val HEALTH = R.string.info_health
    const val VOLTAGE = R.string.info_voltage
    const val CURRENT = R.string.info_current
    const val CYCLE_COUNT = R.string.info_cycle_count
    const val LEVEL = R.string.info_level
    const val chargingLabel = R.string.charging_label
    const val dischargingLabel = R.string.discharging_label
    const val featureLocked = R.string.feature_locked
    const val cool_done = R.string.cool_done
    const val privacy_policy = R.string.privacy_policy
    const val USAGE_TITLE = R.string.usage_access_title
    const val USAGE_MESSAGE = R.string.usage_access_message
}
