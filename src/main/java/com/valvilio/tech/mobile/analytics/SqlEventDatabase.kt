/*
 * Stores the event queue in one SQLite table, oldest first by id. enqueue appends a row.
 * dequeueBatch reads the oldest rows without removing them, and tryRemove later deletes that many
 * rows from the front. Each method is synchronized on the instance.
 */
package com.valvilio.tech.mobile.analytics

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The event queue kept in a SQLite table, oldest first, so events survive a failed upload and
 * a restart.
 */
internal class SqlEventDatabase private constructor(context: Context, name: String) :
    SQLiteOpenHelper(context, name, null, 1), ClosableQueue<String> {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so ordering by id gives insertion
        // order.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT NOT NULL)")
    }

    /**
     * Schema version 1 has no migration; an upgrade leaves the table unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    @Synchronized
    override fun enqueue(item: String) {
        writableDatabase.insert("events", null, ContentValues().apply { put("payload", item) })
    }

    @Synchronized
    override fun tryRemove(count: Int): Boolean {
        // Deletes the rows with the lowest ids, which are the ones dequeueBatch returned if
        // nothing was removed in between. It returns false when fewer than count rows existed, for
        // example 3 rows left and count 5.
        val removed = writableDatabase.delete(
            "events", "id IN (SELECT id FROM events ORDER BY id LIMIT ?)", arrayOf(count.toString())
        )
        return removed == count
    }

    /**
     * Reads at most size payloads, oldest first, and removes nothing; an empty table gives an
     * empty list.
     */
    @Synchronized
    override fun dequeueBatch(size: Int): Collection<String> =
        readableDatabase.query("events", arrayOf("payload"), null, null, null, null, "id", size.toString())
            .use { cursor -> List(cursor.count) { cursor.moveToPosition(it); cursor.getString(0) } }

    @Synchronized
    override fun size(): Int =
        readableDatabase.rawQuery("SELECT COUNT(*) FROM events", null)
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }

    @Synchronized
    override fun clear() {
        writableDatabase.delete("events", null, null)
    }

    companion object {
        fun create(context: Context, name: String): ClosableQueue<String> = SqlEventDatabase(context, name)
    }
}
