/*
 * Robolectric tests of the game tab inside MainActivity, run against a fake package manager.
 * install registers an app with a game or non-game category and a launcher activity, and
 * openGameTab starts the launcher and returns the resumed GameBoostFragment. The fragment builds
 * its list off the main thread, so every check waits with waitFor. Activities go through start so
 * that close can tear them down, and DBManager's saved games are cleared before each test because
 * that store outlives one. The tests cover listing and saving, padding, edit-mode removal, adding
 * an app, launching a game and both floating balls.
 */
package com.caldazo.avengers.fragment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.activity.CleanActivity
import com.caldazo.avengers.activity.GameAddActivity
import com.caldazo.avengers.activity.GameBoostActivity
import com.caldazo.avengers.helper.MarvelDBHelper
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoHub
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.vergil.MainActivity
import com.caldazo.walkr.util.PrefUtil
import config.GameBoostConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import res.R
import java.io.File
import java.time.Duration

/** The Game tab as a user reaches it: the launcher's first tab, with apps installed on the phone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class GameTabTest {
    /**
     * Every activity a test started, in start order; tests that close one early remove its entry
     * so close does not destroy it twice.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun emptyGameList() {
        // DBManager outlives a test: start each from an empty list
        DBManager.getDBHelper().getAppInfos(1000).forEach { DBManager.remove(it.packageName) }
    }

    @After
    fun close() {
        // Reversed so screens opened later, such as a boost screen, are destroyed before the
        // launcher under them; the edit flag is reset because GameBoostConfig is a shared
        // instance.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        GameBoostConfig.getInstance().isEnabled = false
    }

    private fun install(pkg: String, label: String, game: Boolean) {
        // The category decides whether the app counts as a game, and the MAIN/LAUNCHER filter
        // makes it show up as a launchable app.
        val app = ApplicationInfo().apply {
            packageName = pkg
            nonLocalizedLabel = label
            category = if (game) ApplicationInfo.CATEGORY_GAME else ApplicationInfo.CATEGORY_PRODUCTIVITY
        }
        val main = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = app }
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app })
        pm.addOrUpdateActivity(main)
        pm.addIntentFilterForActivity(ComponentName(pkg, main.name),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Runs the main looper until [done]; lists are built on Dispatchers.IO. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds, each advancing looper time by 100 ms and then sleeping 25 ms of real
        // time so IO work can finish: about 5 s of real waiting and 20 s of looper time before the
        // final assert fails with timed out.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(25)
        }
        assertTrue("timed out", done())
    }

    private fun <T : android.app.Activity> start(controller: ActivityController<T>): T {
        controllers += controller
        return controller.setup().get()
    }

    /**
     * first { it.isResumed } picks the visible game tab among the activity's fragments.
     */
    private fun openGameTab(): GameBoostFragment = start(Robolectric.buildActivity(MainActivity::class.java))
        .supportFragmentManager.fragments.filterIsInstance<GameBoostFragment>().first { it.isResumed }

    /**
     * Keeps adapter items with id 1050; a padding card has this id too but null data.
     */
    private fun games(f: GameBoostFragment) =
        (0 until f.modelAdapter.itemCount).map { f.modelAdapter.getItem(it) }.filter { it.id == 1050 }

    /**
     * mapNotNull drops padding cards, so labels lists only real apps.
     */
    private fun labels(f: GameBoostFragment) = games(f).mapNotNull { (it.data as MarvelDBHelper.AppUsageInfo?)?.label }

    private fun saved() = DBManager.getDBHelper().getAppInfos(1000).map { it.packageName }

    /** The laid-out row of [list] whose text view [id] shows [text]. */
    private fun row(list: RecyclerView, id: Int, text: String): View {
        // A 6000-pixel height lays out every row at once; single throws unless exactly one
        // laid-out row shows text in view id.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { (it.findViewById<View>(id) as TextView?)?.text?.toString() == text }
    }

    private fun list(f: GameBoostFragment) = f.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    @Test
    fun listsInstalledGamesAndNoOtherApp() {
        // Only the game-category app is listed and written to the database; Notes stays out of
        // both.
        install("com.example.space", "Space Game", game = true)
        install("com.example.notes", "Notes", game = false)
        val tab = openGameTab()
        waitFor { games(tab).isNotEmpty() }
        assertEquals(listOf("Space Game"), labels(tab))
        assertEquals(listOf("com.example.space"), saved())
    }

    @Test
    fun oddGameCountIsPaddedWithAnEmptyCard() {
        // Three games are padded to four cards; the padding card comes last, with null data and
        // position 3.
        for (i in 1..3) install("com.example.game$i", "Game $i", game = true)
        val tab = openGameTab()
        waitFor { games(tab).isNotEmpty() }
        assertEquals(4, games(tab).size)
        assertNull(games(tab).last().data)
        assertEquals(3, games(tab).last().position)
    }

    @Test
    fun removeInEditModeDeletesTheGameForGood() {
        install("com.example.space", "Space Game", game = true)
        install("com.example.racer", "Racer", game = true)
        val tab = openGameTab()
        waitFor { labels(tab).size == 2 }

        // The long click enters edit mode and may rebind rows, so the row is looked up again
        // before its remove icon is read.
        row(list(tab), R.id.app_summary, "Space Game").performLongClick()
        val remove = row(list(tab), R.id.app_summary, "Space Game").findViewById<View>(R.id.remove_icon)
        assertEquals(View.VISIBLE, remove.visibility)
        remove.performClick()
        waitFor { labels(tab) == listOf("Racer") }
        assertEquals(listOf("com.example.racer"), saved())
        // The blank cell padding the row now opens nothing.
        val filler = list(tab).also { row(it, R.id.app_summary, "Racer") }.let { l ->
            (0 until l.childCount).map { l.getChildAt(it) }.single { it.findViewById<View>(R.id.card_layout)?.visibility == View.INVISIBLE }
        }
        filler.performClick()
        assertNull(shadowOf(tab.requireActivity()).nextStartedActivity)
        tab.requireView().findViewById<View>(R.id.game_edit_done).performClick()
        assertFalse(GameBoostConfig.getInstance().isEnabled)

        // Destroying the first launcher and opening a new one shows that the removal was stored in
        // the database, not just dropped from the old adapter.
        controllers.removeAt(0).pause().stop().destroy()
        val again = openGameTab()
        waitFor { games(again).isNotEmpty() }
        assertEquals(listOf("Racer"), labels(again))
    }

    @Test
    fun addingAnAppInGameAddActivityListsIt() {
        install("com.example.notes", "Notes", game = false)
        val tab = openGameTab()
        waitFor { tab.modelAdapter.itemCount > 0 }
        tab.requireView().findViewById<View>(R.id.game_add_button).performClick()
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(GameAddActivity::class.java.name, intent.component!!.className)

        val add = start(Robolectric.buildActivity(GameAddActivity::class.java, intent))
        val apps = add.findViewById<RecyclerView>(R.id.bottom_dialog_content)
        // Waits until the add list holds two items and the second has id 1054, the state in which
        // the Notes row can be found.
        waitFor { apps.adapter!!.itemCount == 2 && (apps.adapter as adapter.ModelAdapter).getItem(1).id == 1054 }
        // The tap saves the app at once, and the game tab that is still open picks it up without
        // being reopened.
        row(apps, R.id.app_name, "Notes").performClick()
        assertEquals(listOf("com.example.notes"), saved())
        waitFor { labels(tab) == listOf("Notes") }
    }

    @Test
    fun gameCardOpensItsBoostScreenWhichLaunchesTheGame() {
        install("com.example.space", "Space Game", game = true)
        val tab = openGameTab()
        waitFor { games(tab).isNotEmpty() }
        row(list(tab), R.id.app_summary, "Space Game").performClick()
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(GameBoostActivity::class.java.name, intent.component!!.className)

        val boost = start(Robolectric.buildActivity(GameBoostActivity::class.java, intent))
        // Two seconds of looper time let the boost screen start the game's launcher activity and
        // finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("com.example.space", shadowOf(boost).nextStartedActivity.component!!.packageName)
        assertTrue(boost.isFinishing)
    }

    @Test
    fun boostBallOpensRamBoost() {
        val tab = openGameTab()
        val ball = tab.requireView().findViewById<View>(R.id.float_view)
        val label = ball.findViewById<TextView>(R.id.tv_boost_menu)
        waitFor { label.text.isNotEmpty() }
        ball.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(RamBoostActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.hasExtra("ram_boost_size"))

        val boost = start(Robolectric.buildActivity(RamBoostActivity::class.java, intent))
        waitFor { boost.findViewById<View>(R.id.result_done).isEnabled }
        assertTrue(boost.findViewById<TextView>(R.id.result_size).text.endsWith("freed"))
        assertEquals(boost.getString(R.string.clean_success_title), label.text.toString())
    }

    @Test
    fun closingTheTabLetsGoOfTheCpuCardAndTheCleanBall() {
        // Reads a static list by reflection with get(null) and copies it, so before and after are
        // snapshots and not the live list.
        fun held(owner: Any, name: String) = (owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(null) as List<*>).toList()
        fun all() = held(CleanManager, "listeners") + held(CpuInfoHub, "observers")
        // Switched off as in the clean-ball test; opening the tab then adds at least one
        // CleanManager listener and one CpuInfoHub observer, which is why the wait is for two
        // more.
        PrefUtil.putBoolean("KEY_SHOW_RAM_BOOST", false)
        val before = all()
        openGameTab()
        waitFor { all().size >= before.size + 2 }

        controllers.removeAt(0).pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // After the destroy and an idle, both static lists must be back to the snapshot taken
        // before the tab opened.
        assertEquals(before, all())
    }

    @Test
    fun cleanBallOpensCleanWhichDeletesTheCache() {
        PrefUtil.putBoolean("KEY_SHOW_RAM_BOOST", false)
        // A 4096-byte cache file; the wait below makes sure the junk scan has counted it before
        // the ball is tapped.
        val junk = File(RuntimeEnvironment.getApplication().cacheDir, "junk.tmp").apply { writeBytes(ByteArray(4096)) }
        val tab = openGameTab()
        val ball = tab.requireView().findViewById<View>(R.id.float_clean)
        waitFor { CleanManager.junkSize() >= 4096 }
        ball.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(CleanActivity::class.java.name, intent.component!!.className)

        val clean = start(Robolectric.buildActivity(CleanActivity::class.java, intent))
        waitFor { clean.findViewById<View>(R.id.result_done).isEnabled }
        // The clean screen enables its done button once it has finished, and by then the cache
        // file must be gone.
        assertFalse(junk.exists())
    }
}
