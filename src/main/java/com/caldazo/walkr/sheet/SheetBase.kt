/*
 * SheetBase shows a dimmed, full-screen overlay on the activity's decor view, inflates a subclass
 * layout into it and fades it in and out. `show` builds everything, calls `onSheetCreated` and
 * registers a back-press callback. `dismiss` cancels flow collection, fades out and unregisters
 * that callback. `show` must come first, because `dismiss` uses the lateinit animators. The
 * observe helpers and `getViewModel` cast `context`, so the sheet must be built with an activity
 * context.
 */
package com.caldazo.walkr.sheet

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.caldazo.walkr.R
import com.caldazo.walkr.base.ObserverWrapper
import com.caldazo.walkr.popup.ValueProvider
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import backpress.BackPressCallback
import binding.LiveDataBinding
import app.click.ViewActionListener
import common.AnimatorEndListener
import config.AppConfig
import insets.InsetsListener
import app.presenter.factory.DimenUtil
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class SheetBase(context: Context) : RelativeLayout(context, null) {

    private lateinit var rootView: ViewGroup
    /**
     * Both animators are created in `show`. Calling `dismiss` before `show` throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var animatorShow: ObjectAnimator
    lateinit var animatorHide: ObjectAnimator
    private val jobs = arrayListOf<Job>()
    private val disposables = arrayListOf<LiveDataBinding>()
    var dismissListener: () -> Any? = ValueProvider(1)

    /**
     * The callback is added in `show` and removed in `dismiss`.
     */
    private val backPressedCallback = BackPressCallback(this, 2)
    abstract fun getLayoutId(): Int
    open fun onSheetCreated() {}

    /**
     * The order matters: the root layout is inflated before the subclass layout goes into
     * `content_layout`, and `onSheetCreated` runs only after both exist.
     */
    fun show(activity: FragmentActivity) {
        rootView = activity.window.decorView as ViewGroup
        // As ARGB, -0x67000000 is 0x99000000, a black scrim at about 60% alpha. 0x66000000 is
        // black at about 40%.
        if (AppConfig.darkMode) {
            setBackgroundColor(-0x67000000)
        } else {
            setBackgroundColor(0x66000000)
        }
        // The sheet fills the decor view, so it covers the whole window, system bar areas
        // included.
        rootView.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setOnClickListener(ViewActionListener(this, 22))
        LayoutInflater.from(context).inflate(R.layout.popup_root_layout, this, true)

        findViewById<ViewGroup>(R.id.content_layout).apply {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        }

        val maskLayout = findViewById<ThemeRectRelativeLayout>(R.id.mask_layout)
        val contentLayout = findViewById<ThemeRectRelativeLayout>(2131231423)
        val radius = DimenUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f)
        val paddingW = (
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10F, Resources.getSystem().displayMetrics
            )
        ).roundToInt()
        // The inner radius is the outer radius less the 10dp padding. At a density of 2, for
        // example, `paddingW` is 20 px, so an outer radius of 80 px leaves 60 px for the content.
        val innerRadius = radius - paddingW
        maskLayout.setRadius(radius)
        contentLayout.setRadius(innerRadius)
        ViewCompat.setOnApplyWindowInsetsListener(maskLayout, InsetsListener(this, maskLayout))
        // A view that has just been added may not have had insets dispatched yet, so they are
        // requested explicitly.
        ViewCompat.requestApplyInsets(maskLayout)

        onSheetCreated()

        animatorShow = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        animatorHide = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        animatorShow.duration = 300
        animatorHide.duration = 300
        // Listeners run after the hide fade ends are attached only to `animatorHide`.
        animatorHide.addListener(AnimatorEndListener(this, 4))
        animatorShow.start()
        // The callback is registered without a lifecycle owner, so it stays on the dispatcher
        // until `dismiss` calls `remove()`.
        activity.onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    /**
     * Collection jobs and LiveData bindings stop before the fade-out. The lists are cleared so a
     * second dismiss repeats nothing. The callback is disabled and taken off the activity's
     * dispatcher, so back presses no longer reach this sheet and the dispatcher lets it go.
     */
    fun dismiss() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        disposables.forEach { it.release() }
        disposables.clear()
        animatorHide.start()
        backPressedCallback.isEnabled = false
        backPressedCallback.remove()
    }

    /**
     * The provider is scoped to the hosting activity, so every sheet and the activity get the same
     * instance for a given class.
     */
    protected inline fun <reified T : ViewModel> getViewModel(): T {
        return ViewModelProvider(context as FragmentActivity)[T::class.java]
    }

    /**
     * The emit suspends, so it runs in the activity's `lifecycleScope`. The job is not added to
     * `jobs`, so `dismiss` does not cancel it.
     */
    protected fun <T> emit(event: MutableSharedFlow<T>, value: T) {
        (context as LifecycleOwner).lifecycleScope.launch {
            event.emit(value)
        }
    }

    /**
     * `repeatOnLifecycle(STARTED)` stops collection when the activity stops and starts it again on
     * start. A shared flow's emissions made while stopped are missed unless the flow replays them.
     * The outer job is tracked, so `dismiss` ends collection for good.
     */
    protected fun <T> observeFlow(event: MutableSharedFlow<T>, observer: (T) -> Unit) {
        val job = (context as LifecycleOwner).lifecycleScope.launch {
            (context as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect(ObserverWrapper(observer, 9))
            }
        }
        jobs.add(job)
    }

    /**
     * On every restart a StateFlow delivers its current value again, so the observer can see the
     * same value more than once.
     */
    protected fun <T> observeFlow(event: StateFlow<T>, observer: (T) -> Unit) {
        val job = (context as LifecycleOwner).lifecycleScope.launch {
            (context as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect(ObserverWrapper(observer, 10))
            }
        }
        jobs.add(job)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
