/*
 * Builds its screen in code: a padded, themed vertical column inside a ScrollView, with one text
 * line per fact. The package name comes from the intent, and PackageManager supplies the label,
 * version and API levels. An unknown package falls back to two lines.
 */
package com.caldazo.avengers.app

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import app.util.AppUtils
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DensityUtil

/**
 * One installed app (package name in the "app_info" extra): its name, package, version and the
 * API levels it targets; a tap on the name opens the system's page of the app.
 */
class AppDetailActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp in pixels, used on all four sides.
        val padding = DensityUtil.dp2px(16f, this)
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ThemeManager.getInstance().getBackgroundColor())
        }
        val packageName = intent.getStringExtra("app_info") ?: ""
        val lines = try {
            val info = packageManager.getPackageInfo(packageName, 0)
            val app = info.applicationInfo!!
            // Order matters: the click handler below is attached to index 0, so the label must
            // stay first.
            listOf(packageManager.getApplicationLabel(app).toString(), packageName,
                "Version ${info.versionName}", "Target API ${app.targetSdkVersion}", "Minimum API ${app.minSdkVersion}")
        } catch (e: PackageManager.NameNotFoundException) {
            // Here index 0 is the package name itself, so it still gets the larger size and the
            // tap.
            listOf(packageName, "Not installed")
        }
        lines.forEachIndexed { i, line ->
            column.addView(ThemeTextView(this, null).apply {
                text = line
                if (i == 0) {
                    textSize = 20f
                    setOnClickListener { AppUtils.openAppPage(context, packageName) }
                }
            })
        }
        setContentView(ScrollView(this).apply { addView(column) })
    }
}
