/*
 * Hands out one MarvelDBHelper per application instance and wraps its CPU-record and game calls,
 * stamping each with the current time. Every path goes through getDBHelper, which is synchronized
 * so concurrent callers share one helper.
 */
package com.caldazo.avengers.manager

import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.MarvelDBHelper

/** The one MarvelDBHelper of the app, and the CPU-record access the history curve uses. */
object DBManager {

    // CPU records kept: as many as the history curve shows
    private const val RECORDS_KEPT = 40

    private var helper: MarvelDBHelper? = null
    private var helperApp: MarvelApp? = null

    private val dao = CpuRecordDao()

    class CpuRecordDao {
        fun getRecords(): List<MarvelDBHelper.CpuRecord> = DBManager.getDBHelper().getRecords()

        fun addRecord(freqs: List<Int>) {
            // The trim count of 40 matches the 40 points that the history curve is set to show.
            DBManager.getDBHelper().addRecord(freqs, System.currentTimeMillis(), RECORDS_KEPT)
        }
    }

    /** The helper of the running application (a new one if the application was created anew). */
    @Synchronized
    fun getDBHelper(): MarvelDBHelper {
        val app = MarvelApp.instance
        // This is an identity check. If MarvelApp.instance is a different object than before, a
        // new helper is built on it.
        if (helper == null || helperApp !== app) {
            helper = MarvelDBHelper(app)
            helperApp = app
        }
        return helper!!
    }

    fun getDao(): CpuRecordDao = dao

    fun saveApps(packages: List<String>) {
        getDBHelper().saveApps(packages, System.currentTimeMillis())
    }

    fun remove(packageName: String) {
        getDBHelper().remove(packageName)
    }
}
