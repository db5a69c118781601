/*
 * Shows a row of tabs for a ViewPager and animates which tab is selected. setupWithViewPager
 * inflates one tab view per page into a horizontal container, using either a colored layout or a
 * themed-icon layout, puts weighted spacers between the tabs and then selects tab 0.
 * selectPosition sets the resting state: the selected tab shows its title at itemWidth with opaque
 * shadow and rect, and every other tab collapses them. switchPosition blends two tabs by a
 * fraction. Page scrolls feed their offset into switchPosition, and tab clicks run a 400 ms
 * animator that does the same, with the shared currentPosition and lastPosition fields telling
 * both paths which tabs to blend.
 */
package com.caldazo.walkr.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.caldazo.walkr.theme.ThemeFloatRect
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.util.ColorUtil
import com.caldazo.walkr.util.DensityUtil

import res.DimenRes
import res.LayoutRes
import res.ViewIds

class HomeTabLayout(context: Context, attrs: AttributeSet?) : ThemeFloatRect(context, attrs) {
    /**
     * Supplies the icon, title and color for each tab, and whether the colored layout is used.
     * getTabCount is used to index tab views as child i * 2, so it must not exceed the pager
     * adapter's count, which decides how many tabs are built.
     */
    interface HomeTabAdapter {
        fun getTabCount(): Int
        fun getTabIcon(position: Int): Int
        fun getTabTitle(position: Int): String
        fun getTabColor(position: Int): Int
        fun isColorMode(): Boolean
    }

    /**
     * Full width of a selected tab's title; unselected titles shrink to 0 and the transitions
     * scale between the two.
     */
    private val itemWidth = DensityUtil.dp2px(60f, context)
    /**
     * Runs from 1 to 0, so in the update listener the tab at currentPosition grows from width 0 to
     * itemWidth while the tab at lastPosition shrinks from itemWidth to 0.
     */
    private val switchAni = ValueAnimator.ofFloat(1.0f, 0.0f)
    /**
     * -1 means nothing is selected yet; setupWithViewPager ends by selecting 0.
     */
    private var currentPosition = -1
    private var lastPosition = -1
    private lateinit var homeAdpater: HomeTabAdapter
    private lateinit var tabContainer: LinearLayout
    private lateinit var viewPager: ViewPager

    init {
        switchAni.duration = 400
        switchAni.addUpdateListener { animator ->
            switchPosition(currentPosition, lastPosition, animator.animatedValue as Float)
        }
        switchAni.addListener(object : AnimatorListenerAdapter() {
            // On Android, cancel() also delivers onAnimationEnd, so a cancelled switch still snaps
            // the layout to the resting state for currentPosition.
            override fun onAnimationEnd(animation: Animator) {
                selectPosition(currentPosition)
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
    }

    override fun initLayout(context: Context?, attrs: AttributeSet?) {
        super.initLayout(context, attrs)
        // Needs setupWithViewPager to have run before any theme change reaches onThemeChanged,
        // because that calls selectPosition, which reads the lateinit adapter and tab views.
        cornerRadius = resources.getDimensionPixelOffset(DimenRes.corner_radius).toFloat()

        // The container fills the width inside normal padding on every side, so the weighted
        // spacers spread the tabs across it.
        tabContainer = LinearLayout(context)
        tabContainer.orientation = LinearLayout.HORIZONTAL
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        val padding = resources.getDimensionPixelOffset(DimenRes.padding_normal)
        layoutParams.setMargins(padding, padding, padding, padding)
        addView(tabContainer, layoutParams)
    }

    override fun onThemeChanged(key: String?) {
        super.onThemeChanged(key)
        // Re-applies the selected-tab state after the superclass has handled the new theme,
        // without changing lastPosition, since the position is unchanged.
        selectPosition(currentPosition)
    }

    fun setupWithViewPager(viewPager: ViewPager, homeAdpater: HomeTabAdapter) {
        this.viewPager = viewPager
        this.homeAdpater = homeAdpater
        viewPager.addOnPageChangeListener(PageChangeListener())

        // Throws if the pager has no adapter yet; the pager adapter's count decides how many tabs
        // are built.
        val pageAdapter = viewPager.adapter!!
        val listener = TabClickListener()

        tabContainer.removeAllViews()
        for (i in 0 until pageAdapter.count) {
            val view: View = if (homeAdpater.isColorMode()) {
                DensityUtil.inflate(context, LayoutRes.home_tab_color_item).apply {
                    findViewById<ImageView>(ViewIds.tab_icon).setImageResource(homeAdpater.getTabIcon(i))
                    findViewById<TextView>(ViewIds.tab_title).text = homeAdpater.getTabTitle(i)
                    findViewById<ThemeRectRelativeLayout>(ViewIds.tab_rect).setFixedColor(homeAdpater.getTabColor(i))
                    // The shadow uses the tab's own color at 30% alpha.
                    findViewById<ThemeRectRelativeLayout>(ViewIds.tab_shadow).setFixedColor(ColorUtil.alphaColor(homeAdpater.getTabColor(i), 0.3f))
                }
            } else {
                DensityUtil.inflate(context, LayoutRes.home_tab_item).apply {
                    // The normal and pressed icons get the same image; the two ThemeIcon views
                    // differ only in how the theme draws them, and their visibility and alpha mark
                    // the selected tab.
                    findViewById<ThemeIcon>(ViewIds.tab_icon_normal).setImageResId(homeAdpater.getTabIcon(i))
                    findViewById<ThemeIcon>(ViewIds.tab_icon_press).setImageResId(homeAdpater.getTabIcon(i))
                    findViewById<TextView>(ViewIds.tab_title).text = homeAdpater.getTabTitle(i)
                }
            }
            view.setOnClickListener(listener)
            tabContainer.addView(view)

            // tabs sit at even indices, separated by weighted spacer views
            if (i < pageAdapter.count - 1) {
                // Zero width with weight 1 makes each spacer take an equal share of the leftover
                // width. With 3 pages the children are tab, spacer, tab, spacer, tab, so tab 2
                // sits at child 4.
                val spaceLayoutParams = LinearLayout.LayoutParams(0, 1)
                spaceLayoutParams.weight = 1f
                tabContainer.addView(View(context), spaceLayoutParams)
            }
        }
        selectPosition(0)
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Page reported by onPageSelected, applied once scrolling goes idle.
         */
        private var targetPage = 0

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // A fling that ends on a page other than the selected tab is settled here.
                ViewPager.SCROLL_STATE_IDLE -> {
                    if (currentPosition != targetPage) {
                        selectPosition(targetPage)
                    }
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    if (switchAni.isRunning) {
                        // A new drag stops a click animation, so the finger's scroll offset drives
                        // the tabs again through onPageScrolled.
                        switchAni.cancel()
                    }
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // While a click animation runs, the smooth scroll caused by setting currentItem is
            // ignored so the two paths don't fight. The last page has no right neighbour to blend
            // toward. Example: position 1 with offset 0.25 gives tab 1 a title width of 0.75 *
            // itemWidth and tab 2 a title width of 0.25 * itemWidth.
            if (!switchAni.isRunning && position < homeAdpater.getTabCount() - 1) {
                switchPosition(position, position + 1, positionOffset)
                // Zero pixel offset means the page is exactly settled, so the blend is replaced by
                // the resting state.
                if (positionOffsetPixels == 0) {
                    targetPage = position
                    selectPosition(targetPage)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            targetPage = position
        }
    }

    private inner class TabClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            for (i in 0 until tabContainer.childCount) {
                if (v === tabContainer.getChildAt(i)) {
                    // skip the spacer views between tabs
                    val index = i / 2
                    // Starts the tab animation before moving the pager, so onPageScrolled sees a
                    // running animator and leaves the tabs alone.
                    setPosition(index)
                    viewPager.currentItem = index
                    break
                }
            }
        }

        private fun setPosition(position: Int) {
            // Clicking the current tab does nothing.
            if (position != currentPosition) {
                lastPosition = currentPosition
                currentPosition = position
                if (switchAni.isRunning) {
                    // Cancelling first fires onAnimationEnd, which snaps to the new
                    // currentPosition, and then the animation restarts from 1.
                    switchAni.cancel()
                }
                switchAni.start()
            }
        }
    }

    private fun selectPosition(position: Int) {
        // Only a real change moves the old position into lastPosition; a repeat call just redraws.
        if (currentPosition != position) {
            lastPosition = currentPosition
            currentPosition = position
        }
        if (homeAdpater.isColorMode()) {
            for (i in 0 until homeAdpater.getTabCount()) {
                val tabView = tabContainer.getChildAt(i * 2)
                val content = tabView.findViewById<View>(ViewIds.tab_title)
                val shadow = tabView.findViewById<View>(ViewIds.tab_shadow)
                val rect = tabView.findViewById<View>(ViewIds.tab_rect)
                val contentLp = content.layoutParams
                if (i == position) {
                    // The selected tab shows its full-width title and opaque shadow and rect;
                    // every other tab hides them with width 0 and GONE.
                    contentLp.width = itemWidth
                    content.layoutParams = contentLp
                    content.visibility = View.VISIBLE
                    shadow.alpha = 1f
                    rect.alpha = 1f
                } else {
                    contentLp.width = 0
                    content.layoutParams = contentLp
                    content.visibility = View.GONE
                    shadow.alpha = 0f
                    rect.alpha = 0f
                }
            }
        } else {
            for (i in 0 until homeAdpater.getTabCount()) {
                val tabView = tabContainer.getChildAt(i * 2)
                val content = tabView.findViewById<View>(ViewIds.tab_title)
                val shadow = tabView.findViewById<View>(ViewIds.tab_shadow)
                val rect = tabView.findViewById<View>(ViewIds.tab_rect)
                val normal = tabView.findViewById<View>(ViewIds.tab_icon_normal)
                val press = tabView.findViewById<View>(ViewIds.tab_icon_press)
                val contentLp = content.layoutParams
                // Both icons go back to full opacity, because switchPosition fades them during a
                // transition.
                normal.alpha = 1f
                press.alpha = 1f
                if (i == position) {
                    contentLp.width = itemWidth
                    content.layoutParams = contentLp
                    content.visibility = View.VISIBLE
                    shadow.alpha = 1f
                    rect.alpha = 1f
                    // Only the selected tab shows its normal icon; every other tab shows the
                    // pressed icon.
                    normal.visibility = View.VISIBLE
                    press.visibility = View.INVISIBLE
                } else {
                    contentLp.width = 0
                    content.layoutParams = contentLp
                    content.visibility = View.GONE
                    shadow.alpha = 0f
                    rect.alpha = 0f
                    normal.visibility = View.INVISIBLE
                    press.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun switchPosition(last: Int, current: Int, percent: Float) {
        // Blending a tab with itself would set its title width and alphas from both sides, so
        // nothing is done.
        if (last == current) {
            return
        }
        // Tab views sit at even child indices because a spacer follows each tab except the last.
        val fromTabView = tabContainer.getChildAt(last * 2)
        val toTabView = tabContainer.getChildAt(current * 2)
        if (homeAdpater.isColorMode()) {
            val fromContent = fromTabView.findViewById<View>(ViewIds.tab_title)
            val fromShadow = fromTabView.findViewById<View>(ViewIds.tab_shadow)
            val fromRect = fromTabView.findViewById<View>(ViewIds.tab_rect)
            val toContent = toTabView.findViewById<View>(ViewIds.tab_title)
            val toShadow = toTabView.findViewById<View>(ViewIds.tab_shadow)
            val toRect = toTabView.findViewById<View>(ViewIds.tab_rect)

            // The title must be visible during the transition so its changing width shows, even if
            // selectPosition had set it to GONE.
            fromContent.visibility = View.VISIBLE
            val contentLp = fromContent.layoutParams
            // Here percent measures how far the first tab has faded out. At percent 0.25 the first
            // tab keeps 0.75 of its title width and alpha, and the second tab gets 0.25.
            contentLp.width = (itemWidth * (1 - percent)).toInt()
            fromContent.layoutParams = contentLp
            fromShadow.alpha = 1 - percent
            fromRect.alpha = 1 - percent

            toContent.visibility = View.VISIBLE
            val toContentLp = toContent.layoutParams
            toContentLp.width = (itemWidth * percent).toInt()
            toContent.layoutParams = toContentLp
            toShadow.alpha = percent
            toRect.alpha = percent
        } else {
            val fromContent = fromTabView.findViewById<View>(ViewIds.tab_title)
            val fromShadow = fromTabView.findViewById<View>(ViewIds.tab_shadow)
            val fromRect = fromTabView.findViewById<View>(ViewIds.tab_rect)
            val fromNormal = fromTabView.findViewById<View>(ViewIds.tab_icon_normal)
            val fromPress = fromTabView.findViewById<View>(ViewIds.tab_icon_press)
            val toContent = toTabView.findViewById<View>(ViewIds.tab_title)
            val toShadow = toTabView.findViewById<View>(ViewIds.tab_shadow)
            val toRect = toTabView.findViewById<View>(ViewIds.tab_rect)
            val toNormal = toTabView.findViewById<View>(ViewIds.tab_icon_normal)
            val toPress = toTabView.findViewById<View>(ViewIds.tab_icon_press)

            fromContent.visibility = View.VISIBLE
            fromNormal.visibility = View.VISIBLE
            // Both icons stay visible so they can cross-fade. The first tab's normal icon fades
            // out while its pressed icon fades in, and the second tab does the reverse, so the two
            // always sum to full opacity.
            fromPress.visibility = View.VISIBLE
            val contentLp = fromContent.layoutParams
            contentLp.width = (itemWidth * (1 - percent)).toInt()
            fromContent.layoutParams = contentLp
            fromShadow.alpha = 1 - percent
            fromRect.alpha = 1 - percent
            fromNormal.alpha = 1 - percent
            fromPress.alpha = percent

            toContent.visibility = View.VISIBLE
            toNormal.visibility = View.VISIBLE
            toPress.visibility = View.VISIBLE
            val toContentLp = toContent.layoutParams
            toContentLp.width = (itemWidth * percent).toInt()
            toContent.layoutParams = toContentLp
            toShadow.alpha = percent
            toRect.alpha = percent
            toNormal.alpha = percent
            toPress.alpha = 1 - percent
        }
    }
}
