/*
 * Sets up a grid list for subclasses in a fixed order: window setup, content, grid layout manager,
 * adapter, then bindViews and loadData. Because of that order both hooks find the list and its
 * adapter in place. Every item takes the same span count, so a row holds as many items as fit.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import com.caldazo.walkr.view.BaseViewHolderFactory
import com.caldazo.walkr.view.WRecyclerView

/**
 * An activity showing one list, found in its layout under the id recycler_view. The adapter is a
 * card adapter (getListAdapter) or a bind-event adapter (getAdapter). Rows sit in getColumnCount
 * columns, each row taking getSpanCount / getColumnCount of the spans.
 */
abstract class BaseListActivity : FragmentActivity() {
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds whatever createAdapter returned; the two typed getters cast it and throw
     * ClassCastException when it is the other kind.
     */
    private lateinit var listAdapter: RecyclerView.Adapter<*>

    abstract fun getLayoutId(): Int

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    /** Runs before the content is set, for window flags. */
    open fun initWindow() {}

    open fun bindViews() {}

    abstract fun loadData()

    open fun getColumnCount(): Int = 1

    open fun getSpanCount(): Int = 1

    /**
     * The lateinit fields make these getters throw if called before onCreate has set them.
     */
    fun getRecyclerView(): RecyclerView = recyclerView

    fun getAdapter(): BaseViewHolderFactory = listAdapter as BaseViewHolderFactory

    fun getListAdapter(): WRecyclerView.WAdapter = listAdapter as WRecyclerView.WAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, since some window features can only be requested before the
        // content is set.
        initWindow()
        setContentView(getLayoutId())
        recyclerView = findViewById(R.id.recycler_view)
        val spanCount = getSpanCount()
        // With 6 spans and 3 columns each item takes 2 spans, three to a row; with 4 spans and 3
        // columns 4/3 is 1, so four share a row; a result of 0 is raised to 1.
        val rowSpan = maxOf(1, spanCount / getColumnCount())
        recyclerView.layoutManager = GridLayoutManager(this, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = rowSpan
            }
        }
        listAdapter = createAdapter()
        recyclerView.adapter = listAdapter
        bindViews()
        loadData()
    }
}
