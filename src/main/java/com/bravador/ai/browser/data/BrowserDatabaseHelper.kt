/*
 * Opens a SQLite database whose schema depends on kind: kind 0 builds browser history tables, urls
 * plus visits, and any other kind builds one chat history page cache table. Upgrades keep no data;
 * they drop the tables for the current kind and rebuild them through onCreate.
 */
package com.bravador.ai.browser.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class BrowserDatabaseHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int,
    private val kind: Int,
) : SQLiteOpenHelper(context, name, factory, version) {
    override fun onCreate(database: SQLiteDatabase) {
        // Only 0 selects the history schema; every other value, such as 1 or -3, falls to the chat
        // cache schema.
        when (kind) {
            // browser history
            0 -> {
                // UNIQUE(profile_id, url) allows each url once per profile, so inserting the same
                // pair twice conflicts.
                database.execSQL(
                    """
                CREATE TABLE IF NOT EXISTS urls (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    profile_id TEXT NOT NULL,
                    url TEXT NOT NULL,
                    title TEXT NOT NULL,
                    typed_count INTEGER NOT NULL DEFAULT 0,
                    visit_count INTEGER NOT NULL DEFAULT 0,
                    last_visit_time INTEGER NOT NULL,
                    hidden INTEGER NOT NULL DEFAULT 0,
                    UNIQUE(profile_id, url)
                )
                """.trimIndent(),
                )
                // ON DELETE CASCADE removes a url's visits with it, but SQLite applies it only
                // when foreign key enforcement is on for the connection.
                database.execSQL(
                    """
                CREATE TABLE IF NOT EXISTS visits (
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    profile_id TEXT NOT NULL,
                    url_id INTEGER NOT NULL,
                    visit_time INTEGER NOT NULL,
                    transition TEXT NOT NULL,
                    referrer_url TEXT,
                    FOREIGN KEY(url_id) REFERENCES urls(id) ON DELETE CASCADE
                )
                """.trimIndent(),
                )
                // This index serves listing one profile's urls newest visit first.
                database.execSQL("CREATE INDEX IF NOT EXISTS idx_browser_urls_profile_last_visit ON urls(profile_id, last_visit_time DESC)")
                database.execSQL("CREATE INDEX IF NOT EXISTS idx_browser_visits_url_time ON visits(url_id, visit_time DESC)")
            }
            // chat history page cache
            else -> {
                database.execSQL(
                    """
                CREATE TABLE IF NOT EXISTS chat_history_pages (
                    account_key TEXT PRIMARY KEY NOT NULL,
                    version INTEGER NOT NULL,
                    cached_at_millis INTEGER NOT NULL,
                    payload TEXT NOT NULL
                )
                """.trimIndent(),
                )
            }
        }
    }

    /**
     * Any version change, whatever oldVersion is, discards all stored rows of this kind.
     */
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        when (kind) {
            0 -> {
                // visits goes first because its rows reference urls.
                database.execSQL("DROP TABLE IF EXISTS visits")
                database.execSQL("DROP TABLE IF EXISTS urls")
                onCreate(database)
            }

            else -> {
                database.execSQL("DROP TABLE IF EXISTS chat_history_pages")
                onCreate(database)
            }
        }
    }
}
