package com.caldazo.avengers.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.activity.CleanActivity
import com.caldazo.avengers.activity.GameAddActivity
import com.caldazo.avengers.activity.GameBoostActivity
import com.caldazo.avengers.helper.MarvelDBHelper
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.vergil.MainActivity
import com.caldazo.walkr.util.PrefUtil
import config.GameBoostConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** The Game tab as a user reaches it: the launcher's first tab, with games installed on the phone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class GameTabTest {

    private val context: Context
        get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun clearSavedGames() {
        // DBManager is one object for the whole test run: start every test from an empty game list.
        for (info in DBManager.getDBHelper().getAppInfos(1000)) {
            DBManager.remove(info.packageName)
        }
        GameBoostConfig.getInstance().isEnabled = false
    }

    @After
    fun closeScreens() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        GameBoostConfig.getInstance().isEnabled = false
    }

    /** Installs an app with a launcher entry; a game carries ApplicationInfo.CATEGORY_GAME. */
    private fun install(packageName: String, label: String, game: Boolean) {
        val app = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            category = if (game) ApplicationInfo.CATEGORY_GAME else ApplicationInfo.CATEGORY_PRODUCTIVITY
        }
        val activity = ActivityInfo().apply {
            this.packageName = packageName
            name = "$packageName.MainActivity"
            applicationInfo = app
            exported = true
        }
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = app
        }
        val pm = shadowOf(context.packageManager)
        pm.installPackage(info)
        pm.addOrUpdateActivity(activity)
        pm.addIntentFilterForActivity(
            ComponentName(packageName, activity.name),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for work on other threads (the list is built on Dispatchers.IO) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            idle()
            if (done()) return
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("timed out", done())
    }

    private fun <T : android.app.Activity> start(controller: ActivityController<T>): T {
        controllers += controller
        return controller.setup().get()
    }

    private fun openGameTab(): GameBoostFragment {
        val activity = start(Robolectric.buildActivity(MainActivity::class.java))
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<GameBoostFragment>().first { it.isResumed }
    }

    private fun cards(fragment: GameBoostFragment) =
        (0 until fragment.modelAdapter.itemCount).map { fragment.modelAdapter.getItem(it) }

    private fun gameCards(fragment: GameBoostFragment) = cards(fragment).filter { it.id == 1050 }

    private fun labels(fragment: GameBoostFragment) =
        gameCards(fragment).mapNotNull { (it.data as MarvelDBHelper.AppUsageInfo?)?.label }

    private fun savedPackages() = DBManager.getDBHelper().getAppInfos(1000).map { it.packageName }

    /** The bound views of a list with [id], laid out in a tall window. */
    private fun find(view: View, id: Int): List<View> {
        val found = if (view.id == id) listOf(view) else emptyList()
        if (view !is ViewGroup) return found
        return found + (0 until view.childCount).flatMap { find(view.getChildAt(it), id) }
    }

    private fun gameCardView(fragment: GameBoostFragment, label: String): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        val summary = find(list, R.id.app_summary).first { (it as TextView).text.toString() == label }
        var card = summary
        while (card.parent !== list) card = card.parent as View
        return card
    }

    @Test
    fun gameTabListsInstalledGamesAndNotOtherApps() {
        install("com.example.spacegame", "Space Game", game = true)
        install("com.example.notes", "Notes", game = false)

        val fragment = openGameTab()
        waitFor { gameCards(fragment).isNotEmpty() }

        assertEquals(listOf("Space Game"), labels(fragment))
        assertEquals(listOf("com.example.spacegame"), savedPackages())
        // the top bar, the CPU card and the balls are there too
        assertTrue(cards(fragment).any { it.id == 1030 })
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.float_view).visibility)
        val card = gameCardView(fragment, "Space Game")
        assertEquals(View.GONE, card.findViewById<View>(R.id.remove_icon).visibility)
        // game cards take one of two columns
        val layout = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager as GridLayoutManager
        val index = cards(fragment).indexOfFirst { it.id == 1050 }
        assertEquals(1, layout.spanSizeLookup.getSpanSize(index))
        assertEquals(2, layout.spanSizeLookup.getSpanSize(0))
    }

    @Test
    fun oddNumberOfGamesIsPaddedWithAnEmptyCard() {
        install("com.example.game1", "Game One", game = true)
        install("com.example.game2", "Game Two", game = true)
        install("com.example.game3", "Game Three", game = true)

        val fragment = openGameTab()
        waitFor { gameCards(fragment).isNotEmpty() }

        val games = gameCards(fragment)
        assertEquals(4, games.size)
        assertEquals(3, games.count { it.data != null })
        assertNull(games.last().data)
        assertEquals(3, games.last().position)
    }

    @Test
    fun evenNumberOfGamesIsNotPadded() {
        install("com.example.game1", "Game One", game = true)
        install("com.example.game2", "Game Two", game = true)

        val fragment = openGameTab()
        waitFor { gameCards(fragment).isNotEmpty() }

        assertEquals(2, gameCards(fragment).size)
        assertTrue(gameCards(fragment).all { it.data != null })
    }

    @Test
    fun removeInEditModeDeletesTheGameFromTheDatabase() {
        install("com.example.spacegame", "Space Game", game = true)
        install("com.example.racer", "Racer", game = true)

        val fragment = openGameTab()
        waitFor { labels(fragment).size == 2 }

        // a long press starts edit mode: every card shows its remove icon and the top bar its done button
        gameCardView(fragment, "Space Game").performLongClick()
        idle()
        assertTrue(GameBoostConfig.getInstance().isEnabled)
        val removeIcon = gameCardView(fragment, "Space Game").findViewById<View>(R.id.remove_icon)
        assertEquals(View.VISIBLE, removeIcon.visibility)
        assertEquals(View.VISIBLE, gameCardView(fragment, "Racer").findViewById<View>(R.id.remove_icon).visibility)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.game_edit_done).visibility)

        removeIcon.performClick()
        waitFor { labels(fragment) == listOf("Racer") }
        assertEquals(listOf("com.example.racer"), savedPackages())

        // the done button ends edit mode
        fragment.requireView().findViewById<View>(R.id.game_edit_done).performClick()
        idle()
        assertFalse(GameBoostConfig.getInstance().isEnabled)
        assertEquals(View.GONE, gameCardView(fragment, "Racer").findViewById<View>(R.id.remove_icon).visibility)

        // the removed game stays away after the launcher starts again
        controllers.removeAt(0).pause().stop().destroy()
        val again = openGameTab()
        waitFor { gameCards(again).isNotEmpty() }
        assertEquals(listOf("Racer"), labels(again))
    }

    @Test
    fun addingAnAppInGameAddActivityShowsItInTheGameTab() {
        install("com.example.spacegame", "Space Game", game = true)
        install("com.example.notes", "Notes", game = false)

        val fragment = openGameTab()
        waitFor { gameCards(fragment).isNotEmpty() }

        // the top bar's add button opens GameAddActivity
        fragment.requireView().findViewById<View>(R.id.game_add_button).performClick()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(GameAddActivity::class.java.name, intent.component!!.className)

        val addActivity = start(Robolectric.buildActivity(GameAddActivity::class.java, intent))
        val list = addActivity.findViewById<RecyclerView>(R.id.bottom_dialog_content)
        waitFor { (list.adapter as adapter.ModelAdapter).itemCount > 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        val rows = find(list, R.id.app_name).map { it.parent as View }
        val notes = rows.single { it.findViewById<TextView>(R.id.app_name).text.toString() == "Notes" }
        val game = rows.single { it.findViewById<TextView>(R.id.app_name).text.toString() == "Space Game" }
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.boost_mark).visibility)
        assertEquals(View.INVISIBLE, notes.findViewById<View>(R.id.boost_mark).visibility)

        notes.performClick()
        assertEquals(View.VISIBLE, notes.findViewById<View>(R.id.boost_mark).visibility)
        assertTrue(savedPackages().contains("com.example.notes"))
        waitFor { labels(fragment).contains("Notes") }
        assertEquals(setOf("Space Game", "Notes"), labels(fragment).toSet())

        // a second tap takes it out again
        notes.performClick()
        assertFalse(savedPackages().contains("com.example.notes"))
        waitFor { labels(fragment) == listOf("Space Game") }
    }

    @Test
    fun tappingAGameOpensItsBoostScreenWhichLaunchesTheGame() {
        install("com.example.spacegame", "Space Game", game = true)

        val fragment = openGameTab()
        waitFor { gameCards(fragment).isNotEmpty() }
        gameCardView(fragment, "Space Game").performClick()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(GameBoostActivity::class.java.name, intent.component!!.className)
        assertEquals("com.example.spacegame", intent.getStringExtra("package_name"))

        val boost = start(Robolectric.buildActivity(GameBoostActivity::class.java, intent))
        assertEquals("Space Game", boost.findViewById<TextView>(R.id.game_boost_name).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val launched = shadowOf(boost).nextStartedActivity
        assertNotNull(launched)
        assertEquals("com.example.spacegame", launched.component?.packageName ?: launched.`package`)
        assertTrue(boost.isFinishing)
    }

    @Test
    fun boostBallOpensRamBoostWhichReportsTheBoost() {
        val fragment = openGameTab()
        val ball = fragment.requireView().findViewById<View>(R.id.float_view)
        val label = ball.findViewById<TextView>(R.id.tv_boost_menu)
        waitFor { label.text.isNotEmpty() }

        ball.performClick()
        idle()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(RamBoostActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.hasExtra("ram_boost_size"))

        val boost = start(Robolectric.buildActivity(RamBoostActivity::class.java, intent))
        val done = boost.findViewById<View>(R.id.ram_boost_done)
        waitFor { done.isEnabled }
        assertTrue(boost.findViewById<TextView>(R.id.ram_boost_size).text.endsWith("freed"))
        // the ball heard boost_complete
        assertEquals(context.getString(R.string.clean_success_title), label.text.toString())
        done.performClick()
        assertTrue(boost.isFinishing)
    }

    @Test
    fun cleanBallOpensCleanWhichDeletesTheCacheFiles() {
        PrefUtil.putBoolean("KEY_SHOW_RAM_BOOST", false)
        val junk = File(context.cacheDir, "junk.tmp").apply { writeBytes(ByteArray(4096)) }

        val fragment = openGameTab()
        assertEquals(View.INVISIBLE, fragment.requireView().findViewById<View>(R.id.float_view).visibility)
        val ball = fragment.requireView().findViewById<View>(R.id.float_clean)
        assertEquals(View.VISIBLE, ball.visibility)
        val label = ball.findViewById<TextView>(R.id.tv_clean_menu)
        waitFor { label.text.isNotEmpty() && !label.text.startsWith("0") }

        ball.performClick()
        idle()
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(CleanActivity::class.java.name, intent.component!!.className)

        val clean = start(Robolectric.buildActivity(CleanActivity::class.java, intent))
        waitFor { clean.findViewById<View>(R.id.clean_done).isEnabled }
        assertFalse(junk.exists())
        assertTrue(clean.findViewById<TextView>(R.id.clean_size).text.endsWith("cleaned"))
        assertEquals(context.getString(R.string.clean_success_title), label.text.toString())
    }
}
