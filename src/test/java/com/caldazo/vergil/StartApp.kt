package com.caldazo.vergil

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user does (README: `mvn test -Dtest=StartApp`): launches the launcher,
 * shows each tab, prints what the screen shows and saves a screenshot of each tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val dir = File(System.getProperty("user.dir"), "target/screenshots").apply { mkdirs() }
        val decor = activity.window.decorView
        for (index in 0 until pager.adapter!!.count) {
            pager.currentItem = index
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            println("== Tab ${activity.getTabTitle(index)}")
            println("   tabs: " + HomeScreen.tabTitles(activity.findViewById(R.id.home_tab)) +
                ", selected: " + HomeScreen.texts(activity.findViewById(R.id.home_tab)))
            val page = activity.supportFragmentManager.fragments.first { it.isResumed }
            println("   page: ${page.javaClass.simpleName} " + HomeScreen.texts(page.requireView()))
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val file = File(dir, "home-tab-$index.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: $file")
        }
    }
}
