/*
 * Always reports WAL as disabled, and rejects every SQL execution by throwing
 * UnsupportedOperationException.
 */
package app.quavilin

import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteCompat {
    fun isWalEnabled(database: SupportSQLiteDatabase): Boolean = false
    fun execSql(database: SupportSQLiteDatabase, sql: String, args: Array<Any?>) {
        throw UnsupportedOperationException()
    }
}
