/*
 * Names the fixed files of one browser profile under its directory and reads or writes the JSON
 * preferences and sync metadata with DefaultJson; building the object touches no file.
 */
package com.bravador.ai.browser.data

import java.io.File

data class BrowserProfileDirectory(
  val profileId: String,
  val directory: File,
) {
  val preferencesFile: File = File(directory, "Preferences")
  val bookmarksFile: File = File(directory, "Bookmarks")
  val historyFile: File = File(directory, "History")
  val currentSessionFile: File = File(directory, "CurrentSession")
  val syncedSessionsFile: File = File(directory, "SyncedSessions")
  val syncOutboxFile: File = File(directory, "SyncOutbox")
  val syncMetadataFile: File = File(directory, "SyncMetadata")
  val faviconsDirectory: File = File(directory, "Favicons")

  /** A missing, blank or unreadable Preferences file gives the default preferences. */
  fun readPreferences(): BrowserPreferences =
    preferencesFile.takeIf { it.isFile }?.readText()?.takeIf { it.isNotBlank() }?.let { raw ->
      runCatching { DefaultJson.decodeFromString(BrowserPreferences.serializer(), raw) }.getOrNull()
    } ?: BrowserPreferences()

  fun writePreferences(preferences: BrowserPreferences) {
    // Creates the profile directory first so that writeText does not fail on a new profile; the
    // file is then replaced whole.
    directory.mkdirs()
    preferencesFile.writeText(DefaultJson.encodeToString(BrowserPreferences.serializer(), preferences))
  }

  /** Null when the SyncMetadata file is missing; an unreadable file throws only when throwOnError. */
  fun readSyncMetadata(throwOnError: Boolean): BrowserSyncMetadataSnapshot? {
    if (!syncMetadataFile.isFile) return null
    return try {
      DefaultJson.decodeFromString(BrowserSyncMetadataSnapshot.serializer(), syncMetadataFile.readText())
    } catch (e: IllegalArgumentException) {
      if (throwOnError) throw e
      null
    }
  }
}
