/*
 * Runs the launcher on a fixed 360 × 640 dp xxhdpi screen with native graphics and visits every
 * tab in order. After each switch it waits about a second of real and looper time, then prints the
 * tab titles and the texts of the resumed page. It also saves a PNG of the whole window under
 * target/screenshots in the working directory. Nothing is asserted; the console output and the
 * images are the result.
 */
package com.caldazo.vergil

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as a user does (README: `mvn test -Dtest=StartApp`): launches the launcher,
 * shows each tab, prints what the screen shows and saves a screenshot of each tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // mkdirs creates the folder when missing; a later run overwrites the file for each tab
        // index.
        val dir = File(System.getProperty("user.dir"), "target/screenshots").apply { mkdirs() }
        val decor = activity.window.decorView
        for (index in 0 until pager.adapter!!.count) {
            HomeScreen.selectTab(activity, index)
            // Cards read the device on background threads: give them time to answer.
            repeat(10) {
                // Each round sleeps 100 ms of real time so background threads can finish, then
                // advances the looper 100 ms so their posted results run.
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            println("== Tab ${activity.getTabTitle(index)}")
            println("   tabs: " + HomeScreen.tabTitles(activity.findViewById(R.id.home_tab)) +
                ", selected: " + HomeScreen.texts(activity.findViewById(R.id.home_tab)))
            // The first resumed fragment is taken as the shown page.
            val page = activity.supportFragmentManager.fragments.first { it.isResumed }
            println("   page: ${page.javaClass.simpleName} " + HomeScreen.texts(page.requireView()))
            // At xxhdpi one dp is three pixels, so the 360 × 640 dp screen gives a bitmap of about
            // 1080 × 1920, the decor view's laid-out size.
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val file = File(dir, "home-tab-$index.png")
            // PNG is lossless, so the quality argument of 100 does not change the output.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: $file")
        }
    }
}
