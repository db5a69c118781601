package com.caldazo.avengers.helper

import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoHub

/** Temperatures in the unit the user chose (Celsius or Fahrenheit). */
object TempHelper {

    /** Degrees Celsius in the chosen unit: 30 gives 30.0 or 86.0. */
    fun scale(celsius: Int): Float = if (CpuInfoHub.isCelsius()) celsius.toFloat() else celsius * 1.8f + 32

    /** The battery's temperature now, in the chosen unit. */
    fun current(): Float = scale(BatInfoManager.getBatteryInfo().temperature())
}
