package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import model.CardModel

/**
 * The app's list view: a RecyclerView whose adapters keep header cards above their models.
 */
open class WRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    class WLinearLayoutManager(context: Context) : LinearLayoutManager(context)

    abstract class WAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val headers = mutableListOf<CardModel>()
        private var models: List<CardModel> = emptyList()

        fun addHeader(model: CardModel) {
            headers.add(model)
            notifyDataSetChanged()
        }

        fun setData(models: List<CardModel>) {
            this.models = models
            notifyDataSetChanged()
        }

        fun addData(models: List<CardModel>) {
            this.models = this.models + models
            notifyDataSetChanged()
        }

        fun getItem(position: Int): CardModel =
            if (position < headers.size) headers[position] else models[position - headers.size]

        override fun getItemCount(): Int = headers.size + models.size

        override fun getItemViewType(position: Int): Int = getItem(position).id
    }
}
