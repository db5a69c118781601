/*
 * An immutable holder for one battery reading: every field is set once in the constructor and read
 * back through its accessor.
 */
package battery

/**
 * One reading of the battery: level() a fraction (0.87 for 87 %), status() and health() the
 * BatteryManager constants, temperature() in degrees Celsius, voltage() in mV, current() in mA
 * (negative while discharging), cycleCount() 0 where the system does not report it.
 */
class BatteryInfo(
    private val level: Float,
    private val status: Int,
    private val health: Int,
    private val temperature: Int,
    private val voltage: Int,
    private val current: Int,
    private val cycleCount: Int
) {
    fun level(): Float = level

    fun status(): Int = status

    fun health(): Int = health

    /**
     * temperature and voltage are whole numbers, so fractions of a degree or millivolt are not
     * carried.
     */
    fun temperature(): Int = temperature

    fun voltage(): Int = voltage

    fun current(): Int = current

    fun cycleCount(): Int = cycleCount
}
