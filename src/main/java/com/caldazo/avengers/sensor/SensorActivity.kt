/*
 * Builds its whole view in code, with no layout file. A padded vertical column on the theme's
 * background colour holds a heading and one themed text line per sensor, and a ScrollView wraps it
 * so long lists scroll. The list is read once in onCreate and never refreshed.
 */
package com.caldazo.avengers.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DensityUtil

/** The device's sensors, each with its vendor, as SensorManager lists them. */
class SensorActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp converted to pixels for this screen's density and used on all four sides.
        val padding = DensityUtil.dp2px(16f, this)
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ThemeManager.getInstance().getBackgroundColor())
        }
        column.addView(ThemeTextView(this, null).apply {
            text = "Sensors"
            textSize = 20f
        })
        val manager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // TYPE_ALL makes SensorManager return every sensor of every type. Each line reads "name
        // (vendor)", in the order the list gives.
        for (sensor in manager.getSensorList(Sensor.TYPE_ALL)) {
            column.addView(ThemeTextView(this, null).apply { text = "${sensor.name} (${sensor.vendor})" })
        }
        // A ScrollView takes a single child, so the whole column is that child.
        setContentView(ScrollView(this).apply { addView(column) })
    }
}
