/*
 * Inflates a shared layout holding one list. In onViewCreated it gives that list a vertical
 * LinearLayoutManager and the subclass's adapter before calling initView and then loadData.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.R
import com.caldazo.walkr.view.BaseViewHolderFactory

/**
 * A fragment showing one bind-event list: the subclass gives the adapter, may set up the list in
 * initView (a vertical list by default) and fills it in loadData.
 */
abstract class BaseListFragment : Fragment() {
    /**
     * Both lateinit fields are set in onViewCreated; the getters throw
     * UninitializedPropertyAccessException before then.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BaseViewHolderFactory

    abstract fun createAdapter(): BaseViewHolderFactory

    open fun initView() {}

    abstract fun loadData()

    fun getAdapter(): BaseViewHolderFactory = adapter

    fun getRecyclerView(): RecyclerView = recyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_base, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        adapter = createAdapter()
        recyclerView.adapter = adapter
        // Runs after the default layout manager and adapter are set, so it can replace either or
        // decorate the list.
        initView()
        loadData()
    }
}
