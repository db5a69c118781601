/*
 * Inflates fragment_base and wires the list to a linear layout manager and the adapter. Then
 * setupViews runs, loadModel fills the list the adapter already shows, and one refresh follows.
 */
package com.caldazo.avengers.fragment

import adapter.ModelAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.view.WRecyclerView
import model.CardModel
import res.ResIds
import res.ResLayouts

/**
 * A card list: subclasses fill it in loadModel and may set up their other views in setupViews.
 * A subclass layout holds the list under the id recycler_view.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Created with the fragment, so it outlives a destroyed view and is reattached by the next
     * onViewCreated.
     */
    val modelAdapter = ModelAdapter()
    lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(ResLayouts.fragment_base, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(ResIds.recycler_view)
        recyclerView.layoutManager = WRecyclerView.WLinearLayoutManager(view.context)
        recyclerView.adapter = modelAdapter
        // Runs before loadModel, so a subclass's other views exist when its cards are built.
        setupViews(view)
        // The adapter shows the list that loadModel fills. A subclass that builds its cards later
        // hands the adapter a list of its own, which may happen before loadModel returns.
        val models = mutableListOf<CardModel>()
        modelAdapter.setData(models)
        loadModel(models, view.context)
        // One full refresh for whatever loadModel added synchronously.
        modelAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Recycles the rows, so each card presenter is unbound with its view.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    open fun setupViews(view: View) {}

    /**
     * Appends cards to models; the list is already the adapter's data.
     */
    abstract fun loadModel(models: MutableList<CardModel>, context: Context)
}
