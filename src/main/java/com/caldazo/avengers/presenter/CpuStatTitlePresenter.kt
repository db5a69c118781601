/*
 * Reads every stored CPU record on the IO dispatcher, then writes a single line into the title on
 * the presenter's coroutine. The line is either the empty text or the record count together with
 * the first record's time.
 */
package com.caldazo.avengers.presenter

import android.text.format.DateFormat
import com.caldazo.avengers.manager.DBManager
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CardModel
import presenter.Presenter
import res.R

/**
 * The statistic picker's title card (1005): how many CPU records are stored and since when.
 */
class CpuStatTitlePresenter : Presenter() {

    override fun bind(model: CardModel) {
        presenterContext.scope.launch {
            val records = withContext(Dispatchers.IO) { DBManager.getDao().getRecords() }
            val context = presenterContext.context
            viewFinder.find(R.id.stat_title_period).setText(
                if (records.isEmpty()) context.getString(R.string.cpu_stat_empty)
                else context.getString(R.string.cpu_stat_period, records.size,
                    DateFormat.getTimeFormat(context).format(Date(records.first().time)))
            )
        }
    }
}
