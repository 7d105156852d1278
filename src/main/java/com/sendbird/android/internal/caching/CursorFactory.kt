/*
 * Builds the cursors the encrypted database returns for its queries.
 */
package com.sendbird.android.internal.caching

import android.database.Cursor
import net.zetetic.database.sqlcipher.SQLiteCursor
import net.zetetic.database.sqlcipher.SQLiteCursorDriver
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SQLiteQuery

/**
 * Makes plain cursors over the encrypted database's queries.
 */
internal class CursorFactory : SQLiteDatabase.CursorFactory {
    /**
     * Builds each cursor from the driver, the editable table name, which may be null, and the
     * compiled query.
     */
    override fun newCursor(db: SQLiteDatabase, driver: SQLiteCursorDriver, editTable: String?, query: SQLiteQuery): Cursor =
        SQLiteCursor(driver, editTable, query)
}
