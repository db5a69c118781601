/*
 * Builds one list card in one of two modes chosen at construction: per-core frequency rows or an
 * inflated ad layout. In frequency mode, bind fills three parallel view lists and registers the
 * listener with CpuManager, and onUnbind removes it again. In ad mode, bind inflates the ad layout
 * and starts loading it only once per view.
 */
package com.caldazo.avengers.cpu.presenter

import app.ads.AdModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.ads.AdLoadListener
import com.caldazo.ads.AdManager
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import model.BindEvent

// Type 0 lists the per-core CPU frequencies, type 1 shows an ad.
class CpuPresenter(private val type: Int) : Presenter() {

    /**
     * Parallel lists filled by createFreqRow; entry n of each belongs to core n, because rows are
     * created in core order.
     */
    lateinit var progressBars: ArrayList<ThemeProgressbar>
    lateinit var valueViews: ArrayList<TextView>
    lateinit var freqViews: ArrayList<TextView>
    private lateinit var adModel: AdModel
    /**
     * adRoot and adParent are set only by the bind that first adds the ad layout to this view.
     */
    private lateinit var adRoot: View
    private lateinit var adParent: ViewGroup
    /**
     * Holds an AdLoadListener for type 1 and a CpuFreqListener for every other type; the casts in bind and
     * onUnbind depend on this pairing.
     */
    private val listener: Any

    /**
     * Only non-ad types create the row lists; for type 1 they stay uninitialized and must not be
     * read.
     */
    init {
        when (type) {
            1 -> listener = AdLoadListener(this)
            else -> {
                progressBars = ArrayList()
                valueViews = ArrayList()
                freqViews = ArrayList()
                listener = CpuFreqListener(this, 3)
            }
        }
    }

    override fun bind(data: BindEvent?) {
        when (type) {
            0 -> {
                val count = CpuManager.getCoreCount()
                // Clearing the lists and both columns first lets a rebind rebuild the rows without
                // duplicates.
                progressBars.clear()
                valueViews.clear()
                freqViews.clear()

                val leftColumn = view.findViewById<LinearLayout>(R.id.left_column)
                leftColumn.removeAllViews()
                val rightColumn = view.findViewById<LinearLayout>(R.id.right_column)
                rightColumn.removeAllViews()

                // Even cores go left and odd cores go right. With 5 cores, the left column gets 0,
                // 2, 4 and the right gets 1, 3, while the lists still receive 0 to 4 in order.
                for (i in 0 until count step 2) {
                    leftColumn.addView(createFreqRow(i))
                    if (i + 1 < count) {
                        rightColumn.addView(createFreqRow(i + 1))
                    }
                }
                CpuManager.addListener(listener as CpuFreqListener)
            }
            else -> {
                // data must carry an AdModel, and it is read again on every bind even when the
                // layout already exists.
                adModel = data?.data as AdModel
                // the ad layout is only added once per view
                if (view.findViewById<View>(R.id.ad_container) == null) {
                    val params = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.leftMargin = adModel.marginLeft
                    params.topMargin = adModel.marginTop
                    params.rightMargin = adModel.marginRight
                    params.bottomMargin = adModel.marginBottom
                    val parent = view as ViewGroup
                    // The view is inflated with attachToRoot false and then added with explicit
                    // params, so the model's margins apply to the ad view.
                    val adView = LayoutInflater.from(parent.context).inflate(adModel.layoutId, parent, false)
                    parent.addView(adView, params)
                    adRoot = view.findViewById(R.id.ad_root)
                    adParent = view.findViewById(R.id.ad_container)
                    adRoot.visibility = View.GONE
                    AdManager.loadAd(view.context, adParent, adModel.unitId, 2, listener as AdLoadListener)
                    if (adModel.isHome) {
                        // For the home ad, AdManager.callback is replaced with a new listener
                        // bound to this presenter.
                        AdManager.callback = AdLoadListener(this)
                    }
                }
            }
        }
    }

    override fun onUnbind() {
        when (type) {
            // Only frequency mode has a listener to unregister.
            0 -> CpuManager.removeListener(listener as CpuFreqListener)
            else -> {}
        }
    }

    fun createFreqRow(index: Int): View {
        val context = view.context
        // With a null root, the row's XML layout params are not applied, so the column's addView
        // supplies defaults.
        val row = LayoutInflater.from(context).inflate(R.layout.item_cpu_load_freq, null)
        val progress = row.findViewById<ThemeProgressbar>(R.id.progress)
        val coreNumber = row.findViewById<ThemeTextView>(R.id.core_number)
        val coreFreq = row.findViewById<ThemeTextView>(R.id.core_freq)
        val coreValue = row.findViewById<ThemeTextView>(R.id.core_value)
        progress.setProgress(0L)
        // Labels are one-based, so core 0 shows "1.", and the frequency text starts as 0 MHz.
        coreNumber.text = "${index + 1}."
        coreFreq.text = "${0L / 1000} MHz"
        coreValue.text = "0"
        progressBars.add(progress)
        valueViews.add(coreValue)
        freqViews.add(coreFreq)
        return row
    }

    private fun clearState() {
    }
}
