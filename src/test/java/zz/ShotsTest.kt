package zz

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ShotsTest {
    private fun shot(cls: Class<out Activity>, name: String) {
        try {
            val a = Robolectric.buildActivity(cls).setup().get()
            repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            val d = a.window.decorView
            val b = Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888)
            d.draw(Canvas(b))
            val f = File("/tmp/shots/$name.png"); f.parentFile.mkdirs()
            f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) { println("SHOT FAIL $name: $e") }
    }

    @Test fun shots() {
        shot(com.caldazo.avengers.activity.SettingActivity::class.java, "setting")
        shot(com.caldazo.avengers.activity.GameAddActivity::class.java, "gameadd")
        shot(com.caldazo.avengers.activity.CpuCoolActivity::class.java, "cpucool")
        shot(com.caldazo.avengers.activity.FloatingActivity::class.java, "floating")
        shot(com.caldazo.avengers.activity.BatSaveActivity::class.java, "batsave")
        shot(com.caldazo.avengers.activity.UpgradeActivity::class.java, "upgrade")
        shot(com.caldazo.avengers.activity.StyleActivity::class.java, "style")
        shot(com.caldazo.avengers.activity.ColorActivity::class.java, "color")
        shot(com.caldazo.boat.activity.RamBoostActivity::class.java, "ramboost")
    }
}
