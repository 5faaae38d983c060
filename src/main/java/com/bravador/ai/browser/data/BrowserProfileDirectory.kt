package com.bravador.ai.browser.data

import java.io.File

data class BrowserProfileDirectory(
  val profileId: String,
  val directory: File,
) {
  /**
   * These are fixed names under directory. Building this object creates no files or folders.
   */
  val preferencesFile: File = File(directory, "Preferences")
  val bookmarksFile: File = File(directory, "Bookmarks")
  val historyFile: File = File(directory, "History")
  val currentSessionFile: File = File(directory, "CurrentSession")
  val syncedSessionsFile: File = File(directory, "SyncedSessions")
  val syncOutboxFile: File = File(directory, "SyncOutbox")
  val syncMetadataFile: File = File(directory, "SyncMetadata")
  val faviconsDirectory: File = File(directory, "Favicons")
}
