/*
 * Feeds four CPU presenters with hand-made frequency readings instead of live sampling and checks
 * the load each one shows. setUp points CpuInfoManager at a temporary cpuinfo giving every core a
 * 2000 MHz entry, reads the per-core maxima back, and cases() builds readings from those maxima
 * with their expected loads. bindDetached binds a presenter, takes its listener out of
 * CpuInfoManager, and returns it so the test can call onFreqUpdate directly. The history test
 * instead writes the readings to the database and reads the curve. @After restores the cpuinfo
 * path, a global setting.
 */
package com.caldazo.avengers.presenter

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.caldazo.avengers.fragment.MonitorTabTest
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.math.MathItemView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import java.io.File
import java.math.BigDecimal
import model.CardModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presenter.Presenter
import res.R

/**
 * The load rules of the CPU presenters: each core's reading is an integer percent of its maximum
 * frequency, the cores' percents are averaged with integer division, and the average (not each
 * core) is capped at 100.
 */
@RunWith(RobolectricTestRunner::class)
class CpuFreqRulesTest {

    /**
     * A bare activity whose context inflates the card layouts and builds the banner's views.
     */
    private lateinit var activity: FragmentActivity
    /**
     * The host's core count, read in setUp; every reading list has one entry per core.
     */
    private var cores = 0
    /**
     * max[i] is core i's maximum frequency as CpuInfoManager reports it after the path switch.
     */
    private lateinit var max: List<Int>

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        cores = CpuInfoManager.getCoreCount()
        // A host without cpufreq reads its maxima from cpuinfo's "cpu MHz"; give it some.
        val cpuInfo = File.createTempFile("cpuinfo", null)
        // One "processor" block per core, each with a 2000 MHz entry and a blank line between
        // blocks.
        cpuInfo.writeText((0 until cores).joinToString("") { "processor\t: $it\ncpu MHz\t\t: 2000.000\n\n" })
        CpuInfoManager.cpuInfoPath = cpuInfo.path
        max = (0 until cores).map { CpuInfoManager.getCpuMaxFreq(it) }
        // Nonzero maxima are needed because every expected load is a percentage of them.
        assertTrue("the maximum frequencies are read", max.all { it > 0 })
    }

    @After
    fun restoreCpuInfo() {
        // The path is global state, so later tests must read the real file again.
        CpuInfoManager.cpuInfoPath = "/proc/cpuinfo"
    }

    /** Readings and the load each rule gives for them. */
    private fun cases(): List<Pair<List<Int>, Int>> = listOf(
        max to 100,
        max.map { 0 } to 0,
        // every core over its maximum: the average is capped
        max.map { it * 2 } to 100,
        // one busy core among idle ones: integer average, e.g. 3 cores give 33
        max.mapIndexed { i, m -> if (i == 0) m else 0 } to 100 / cores,
        // one core at 300 percent: the cap applies to the average, so 2 cores give 100 and 4 give 75
        max.mapIndexed { i, m -> if (i == 0) m * 3 else 0 } to minOf(300 / cores, 100)
    )

    /** Binds the presenter, then takes its listener off the live sampling so only the test feeds it. */
    private fun bindDetached(presenter: Presenter, view: View, model: CardModel): CpuInfoManager.CpuInfoListener {
        presenter.attach(view)
        presenter.performBind(model)
        // The listener is read by reflection from a private field named cpuInfoListener, so
        // renaming that field in a presenter breaks this helper.
        val field = presenter.javaClass.getDeclaredField("cpuInfoListener").apply { isAccessible = true }
        val listener = field.get(presenter) as CpuInfoManager.CpuInfoListener
        CpuInfoManager.removeListener(listener)
        // Runs anything posted during binding before the test feeds its own readings.
        idle()
        return listener
    }

    @Test
    fun totalCardAveragesAndCapsTheLoad() {
        val view = LayoutInflater.from(activity).inflate(R.layout.card_cpu_freq_total, FrameLayout(activity), false)
        // 1002 is the card id given to the total card.
        val listener = bindDetached(CpuFreqTotalPresenter(), view, CardModel(1002))
        val wave = view.findViewById<MathCurveView>(R.id.wave)
        for ((freqs, load) in cases()) {
            listener.onFreqUpdate(freqs)
            idle()
            // The newest point is last. BigDecimal equality includes scale, so the curve must hold
            // whole values with scale 0, as valueOf(long) gives.
            assertEquals("$freqs", BigDecimal.valueOf(load.toLong()), MonitorTabTest.points(wave).last())
        }
    }

    @Test
    fun coreCardShowsEachReadingAsCurrentUnderItsMaximum() {
        val view = LayoutInflater.from(activity).inflate(R.layout.card_cpu_freq_core, FrameLayout(activity), false)
        // The assertions below use max[0], the first core's maximum.
        val listener = bindDetached(CpuFreqCorePresenter(), view, CardModel(1004, 0))
        val maxText = view.findViewById<TextView>(R.id.max).text.toString()
        assertEquals(FormatHelper.formatFreq(max[0]) + "Hz", maxText)
        val wave = view.findViewById<MathCurveView>(R.id.wave)
        // The curve's private maxPoint must equal that core's maximum, read by reflection.
        assertEquals(BigDecimal(max[0]), MathCurveView::class.java.getDeclaredField("maxPoint").apply { isAccessible = true }.get(wave))

        // A quarter of every maximum: the current text follows the reading, while the maximum text
        // stays as it was.
        listener.onFreqUpdate(max.map { it / 4 })
        idle()
        assertEquals(FormatHelper.formatFreq(max[0] / 4) + "Hz", view.findViewById<TextView>(R.id.current).text.toString())
        assertEquals(maxText, view.findViewById<TextView>(R.id.max).text.toString())
    }

    @Test
    fun bannerAveragesCapsAndShiftsItsPoints() {
        val view = FrameLayout(activity)
        view.addView(MathItemView(activity, null).apply { id = R.id.cpu_freq_points })
        view.addView(ThemeTextView(activity, null).apply { id = R.id.cpu_freq_percent })
        view.addView(ThemeProgressbar(activity, null).apply { id = R.id.cpu_freq_progress })
        view.addView(MathCurveView(activity, null).apply { id = R.id.cpu_curve })
        view.addView(ThemeTextView(activity, null).apply { id = R.id.cpu_value_text })
        view.addView(ThemeIcon(activity, null).apply { id = R.id.cpu_icon })
        val presenter = BannerCpuPresenter()
        val listener = bindDetached(presenter, view, CardModel(0))
        for ((freqs, load) in cases()) {
            // Copied with toList, so the snapshot is not affected if the presenter changes its
            // list in place.
            val before = presenter.points.toList()
            listener.onFreqUpdate(freqs)
            idle()
            assertEquals("$freqs", load.toString(), view.findViewById<TextView>(R.id.cpu_freq_percent).text.toString())
            // the window of 10 points moves on by one
            assertEquals(before.drop(1) + load, presenter.points)
        }
    }

    @Test
    fun historyCardAveragesAndCapsEachRecordNewestFirst() {
        val cases = cases()
        for ((freqs, _) in cases) {
            // Each case's reading is stored as one record, in case order.
            DBManager.getDao().addRecord(freqs)
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.card_cpu_freq_history, FrameLayout(activity), false)
        // 103 is the card id given to the history card.
        CpuFreqHistoryPresenter().apply { attach(view) }.performBind(CardModel(103))
        val curve = view.findViewById<MathCurveView>(R.id.cpu_freq_total_curve)
        // Polls up to 100 rounds of 50 ms for the records to be loaded off the main thread and
        // drawn.
        for (i in 0 until 100) {
            if (MonitorTabTest.points(curve).isNotEmpty()) break
            Thread.sleep(50)
            idle()
        }
        // The curve lists the newest record first, hence reversed; take ignores any further points
        // beyond the stored cases.
        val expected = cases.map { BigDecimal.valueOf(it.second.toLong()) }.reversed()
        assertEquals(expected, MonitorTabTest.points(curve).take(cases.size))
    }
}
