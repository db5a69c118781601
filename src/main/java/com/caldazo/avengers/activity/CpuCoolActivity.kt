/*
 * Runs a CPU cooling screen that shows the live CPU temperature and lists the running apps. On the
 * first button tap it kills background apps, marks the CPU as cooled and spins the fan for 7.5
 * seconds. state moves once from INIT to DONE, and from then on the same button leaves the screen.
 * The rotation's listener grows the effect view when the spin starts. When the spin ends it
 * shrinks the view, shows the done display, re-enables the button and shows an ad. Temperature
 * readings arrive through a CpuInfoManager listener that is registered only while the activity is
 * resumed.
 */
package com.caldazo.avengers.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import model.CardModel
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.boat.manager.CpuInfoHub
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.WRecyclerView
import cooling.CoolingTracker
import kotlinx.coroutines.launch
import com.caldazo.avengers.manager.AppInfo
import adapter.ModelAdapter
import res.ResDrawables
import res.ResIds
import res.ResLayouts
import res.StringRes

class CpuCoolActivity : BaseThemeActivity() {

    private lateinit var recyclerView: WRecyclerView
    private lateinit var adapter: ModelAdapter
    private lateinit var buttonCool: View
    private lateinit var temperatureView: ThemeTextView
    private lateinit var unitView: ThemeIcon
    /**
     * Only ever moves from INIT to DONE. Once it is DONE, temperature updates are ignored and the
     * cool button acts as back.
     */
    private var state = State.INIT

    override fun getThemeBackgroundColor(): Int {
        return ThemeManager.getInstance().getBackgroundColor()
    }

    override fun getThemeForegroundColor(): Int {
        return ThemeManager.getInstance().getForegroundColor()
    }

    /**
     * Runs in lifecycleScope, so it is cancelled if the activity is destroyed first. It passes the
     * application context, not the activity, when killing background apps.
     */
    private fun coolCpu() {
        lifecycleScope.launch {
            val context = MarvelApp.instance.applicationContext
            AppHelper.killBackgroundApps(context)
            CpuInfoManager.setCooled(true)
            CoolingTracker.onCpuCooled()
            state = State.DONE
        }
    }

    /**
     * Appends one card per running app, carrying its package name and name, after the header. When
     * no apps are returned, nothing is added and only the header remains.
     */
    private fun loadApps() {
        lifecycleScope.launch {
            val runningApps = AppHelper.getRunningApps()
            val cards = ArrayList<CardModel>()
            for (app in runningApps) {
                val appInfo = AppInfo()
                appInfo.packageName = app.packageName
                appInfo.name = app.name
                cards.add(CardModel(1007, appInfo))
            }
            if (cards.isNotEmpty()) {
                adapter.addData(cards)
            }
        }
    }

    /**
     * Sets DONE and disables the button before starting any work, so a second tap during the spin
     * cannot start cooling again. The button is re-enabled at the end of the animation, and a tap
     * after that calls onBackPressed.
     */
    private fun onCoolButtonClick(view: View) {
        when (state) {
            State.INIT -> {
                state = State.DONE
                buttonCool.isEnabled = false
                coolCpu()
                startRotateAnimation()
            }
            State.DONE -> onBackPressed()
            else -> {}
        }
    }

    /**
     * Turns the fan through 20 full turns (360 × 20 = 7200 degrees) in 7500 ms, which averages
     * about 2.7 turns per second, easing in and out. The attached listener drives the effect and
     * the done display.
     */
    private fun startRotateAnimation() {
        val start = 0f
        val end = 360 * 20f
        val rotateAnim = ObjectAnimator.ofFloat(findViewById<View>(ResIds.cool_fan),
                "rotation", start, end)
        rotateAnim.addListener(animatorListener)
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(7500)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.play(rotateAnim)
        animatorSet.start()
    }

    /**
     * Scales the effect view on both axes in 500 ms. With grow=true it goes from 1 to 1.5, and
     * with false it goes from 1.5 back to 1. It is called with true when the spin starts and with
     * false when it ends.
     */
    private fun setCoolingAnimating(grow: Boolean) {
        val effectView = findViewById<View>(ResIds.cool_effect)
        val scaleXAnim = ObjectAnimator.ofFloat(effectView,
                "scaleX", if (grow) 1f else 1.5f, if (grow) 1.5f else 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(effectView,
                "scaleY", if (grow) 1f else 1.5f, if (grow) 1.5f else 1f)
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(500)
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(scaleXAnim).with(scaleYAnim)
        animatorSet.start()
    }

    /**
     * When the spin ends, it swaps the fan to the done icon, replaces the temperature with the
     * done text and hides the unit icon. It then replaces the list data with a single card,
     * re-enables the button and asks the ad manager, if there is one, to show an ad.
     */
    private val animatorListener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            setCoolingAnimating(false)
            findViewById<ThemeIcon>(ResIds.cool_fan).setImageResId(ResDrawables.ic_cool_done)
            temperatureView.setText(StringRes.cool_done)
            unitView.visibility = View.GONE
            val cards: MutableList<CardModel> = ArrayList()
            cards.add(CardModel(1008))
            adapter.setData(cards)
            buttonCool.isEnabled = true
            MarvelApp.instance.adManager?.showAd(this@CpuCoolActivity)
        }

        override fun onAnimationStart(animation: Animator) {
            setCoolingAnimating(true)
        }
    }

    private val cpuInfoListener: CpuInfoManager.CpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqUpdate(freqCurs: List<Int>) {}

        // Skipped once state is DONE, so the done text is not overwritten. Because the tap sets
        // DONE at once, the reading freezes from the moment of the tap.
        override fun onTempUpdate(temperature: Int) {
            if (state != State.DONE) {
                temperatureView.text = FormatHelper.formatTemperature(temperature)
            }
        }
    }

    /**
     * Picks an ad unit by this app's package name. Any other package name loads nothing, and a
     * null adManager skips the call.
     */
    private fun loadAd() {
        when (packageName) {
            "com.example.game.booster.lite" ->
                MarvelApp.instance.adManager?.loadAd("YOUR_AD_UNIT_ID_GAME_BOOSTER")
            "com.example.vision" ->
                MarvelApp.instance.adManager?.loadAd("YOUR_AD_UNIT_ID_VISION")
            "com.example.captain" ->
                MarvelApp.instance.adManager?.loadAd("YOUR_AD_UNIT_ID_CAPTAIN")
            "com.example.stark" ->
                MarvelApp.instance.adManager?.loadAd("YOUR_AD_UNIT_ID_STARK")
            "com.example.hulk" ->
                MarvelApp.instance.adManager?.loadAd("YOUR_AD_UNIT_ID_HULK")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResLayouts.activity_cpu_cool)
        adapter = ModelAdapter()
        recyclerView = findViewById(ResIds.recycler_view)
        recyclerView.layoutManager = WRecyclerView.WLinearLayoutManager(this)
        recyclerView.adapter = adapter
        findViewById<ThemeToolbar>(ResIds.toolbar).setMode(4)
        // The header card carries 38 dp converted to pixels as data and 4 as extra.
        adapter.addHeader(CardModel(666005).apply {
            this.data = DensityUtil.dp2px(38f, this@CpuCoolActivity).toInt()
            this.extra = 4
        })

        temperatureView = findViewById(ResIds.temperature)
        // Fetches the first reading in a coroutine. Until it completes, the view keeps its layout
        // text, and later listener updates replace it.
        lifecycleScope.launch { temperatureView.text = FormatHelper.formatTemperature(CpuInfoManager.getTemperature()) }
        unitView = findViewById(ResIds.unit)
        // The unit icon follows CpuInfoHub's unit setting as read once at creation.
        unitView.setImageResId(if (CpuInfoHub.isCelsius()) ResDrawables.ic_unit_celsius else ResDrawables.ic_unit_fahrenheit)
        buttonCool = findViewById(ResIds.button_cool)
        buttonCool.setOnClickListener { onCoolButtonClick(it) }
        loadAd()
        loadApps()
    }

    /**
     * Unregistering here, paired with registering in onResume, means the listener is held only
     * while the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        CpuInfoManager.removeListener(cpuInfoListener)
    }

    override fun onResume() {
        super.onResume()
        CpuInfoManager.addListener(cpuInfoListener)
    }

    private enum class State {
        INIT, DONE
    }
}
