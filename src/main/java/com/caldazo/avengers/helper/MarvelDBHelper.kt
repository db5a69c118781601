/*
 * Holds the SQLite schema and queries for two tables: boosted games keyed by package, and CPU
 * frequency snapshots kept to a fixed count. Game rows are ordered by their time column, and
 * saveApps spaces a batch one millisecond apart so the batch keeps its list order. CPU rows are
 * ordered by their autoincrement id, and addRecord trims the table right after each insert.
 * Frequencies are stored as one comma-joined text column and parsed back by getRecords.
 */
package com.caldazo.avengers.helper

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.Drawable

/**
 * The app's database: the boosted games (package and the time they were added) and the CPU
 * frequency records that the Monitor tab's history curve reads.
 */
class MarvelDBHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /** A saved game: its package and time; the icon and label are filled from PackageManager. */
    class AppUsageInfo(var time: Long, var packageName: String) {
        /**
         * The icon and label are not stored in the table. They stay null and empty until a caller
         * fills them.
         */
        var icon: Drawable? = null
        var label: String = ""
    }

    /** One CPU record: the current frequency (kHz) of each core at [time]. */
    class CpuRecord(val time: Long, val cpuFreqCur: List<Int>)

    override fun onCreate(db: SQLiteDatabase) {
        /**
         * The package is the primary key, so there is at most one row per game. saveApps relies on
         * this for its ignore-on-conflict inserts.
         */
        db.execSQL("CREATE TABLE $TABLE_GAME ($COL_PACKAGE TEXT PRIMARY KEY, $COL_TIME INTEGER NOT NULL)")
        /**
         * AUTOINCREMENT ids only grow, and both the trimming in addRecord and the ordering in
         * getRecords rely on that.
         */
        db.execSQL("CREATE TABLE $TABLE_CPU (_id INTEGER PRIMARY KEY AUTOINCREMENT, $COL_TIME INTEGER NOT NULL, $COL_FREQS TEXT NOT NULL)")
    }

    /**
     * Both tables are dropped and recreated, so any version change loses all saved games and CPU
     * records.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_GAME")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_CPU")
        onCreate(db)
    }

    /** The saved games in the order they were added, at most [limit]. */
    fun getAppInfos(limit: Int): List<AppUsageInfo> {
        val result = ArrayList<AppUsageInfo>()
        // SQLite treats a negative LIMIT as no upper bound, and a limit of 0 gives an empty list.
        readableDatabase.rawQuery(
            "SELECT $COL_PACKAGE, $COL_TIME FROM $TABLE_GAME ORDER BY $COL_TIME ASC LIMIT ?",
            arrayOf(limit.toString())
        ).use { c ->
            while (c.moveToNext()) {
                result.add(AppUsageInfo(c.getLong(1), c.getString(0)))
            }
        }
        return result
    }

    /** Saves the packages, one millisecond apart from [time] in list order; saved ones keep theirs. */
    fun saveApps(packages: List<String>, time: Long) {
        val db = writableDatabase
        // The whole batch runs in one transaction. All inserts commit together, and an exception
        // before setTransactionSuccessful rolls every insert back.
        db.beginTransaction()
        try {
            packages.forEachIndexed { i, pkg ->
                val values = ContentValues()
                values.put(COL_PACKAGE, pkg)
                // Example: three packages at time 1000 get 1000, 1001 and 1002, so getAppInfos
                // returns them in list order.
                values.put(COL_TIME, time + i)
                // CONFLICT_IGNORE leaves the row of a package that is already saved untouched,
                // including its original time.
                db.insertWithOnConflict(TABLE_GAME, null, values, SQLiteDatabase.CONFLICT_IGNORE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun remove(packageName: String) {
        writableDatabase.delete(TABLE_GAME, "$COL_PACKAGE = ?", arrayOf(packageName))
    }

    /** Adds a CPU record and keeps the newest [keep]. */
    fun addRecord(freqs: List<Int>, time: Long, keep: Int) {
        val db = writableDatabase
        val values = ContentValues()
        values.put(COL_TIME, time)
        // An empty list is stored as an empty string, and getRecords reads that back as a record
        // with no frequencies.
        values.put(COL_FREQS, freqs.joinToString(","))
        db.insert(TABLE_CPU, null, values)
        // Keeps only the rows with the [keep] highest ids. With keep 40 and 41 rows, the oldest
        // row is deleted.
        db.execSQL(
            "DELETE FROM $TABLE_CPU WHERE _id NOT IN (SELECT _id FROM $TABLE_CPU ORDER BY _id DESC LIMIT ?)",
            arrayOf<Any>(keep)
        )
    }

    /** The CPU records, oldest first. */
    fun getRecords(): List<CpuRecord> {
        val result = ArrayList<CpuRecord>()
        readableDatabase.rawQuery("SELECT $COL_TIME, $COL_FREQS FROM $TABLE_CPU ORDER BY _id ASC", null).use { c ->
            while (c.moveToNext()) {
                // Pieces that are not numbers are dropped, so a record can hold fewer entries than
                // the device has cores.
                val freqs = c.getString(1).split(',').mapNotNull { it.toIntOrNull() }
                result.add(CpuRecord(c.getLong(0), freqs))
            }
        }
        return result
    }

    companion object {
        private const val DB_NAME = "marvel.db"
        private const val DB_VERSION = 1
        private const val TABLE_GAME = "game_boost"
        private const val TABLE_CPU = "cpu_record"
        private const val COL_PACKAGE = "package_name"
        private const val COL_TIME = "time"
        private const val COL_FREQS = "freqs"
    }
}
