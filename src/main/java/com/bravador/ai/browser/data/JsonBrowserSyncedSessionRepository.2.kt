package com.bravador.ai.browser.data

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class JsonBrowserSyncedSessionRepository(
  private val file: File,
) {
  private val json: Json = ModelInfoState.DefaultJson
  private val mutex: Mutex = Mutex()

  suspend fun applyRemoteChanges(
    profileId: String,
    records: List<BrowserSyncedSessionRecord>,
    now: Long,
  ) {
    // An empty batch returns before taking the lock or reading the file.
    if (records.isEmpty()) return

    // The lock spans both the read and the apply, so calls on this instance cannot interleave
    // their read-modify-write.
    mutex.withLock {
      withContext(Dispatchers.IO) {
        val current = readSessionsOrDefault(profileId)
        current.applyRemoteChanges(records, now, file, ModelInfoState.DefaultJson)
      }
    }
  }

  suspend fun loadSyncedSessions(profileId: String): BrowserSyncedSessionsSnapshot {
    return mutex.withLock {
      withContext(Dispatchers.IO) {
        readSessionsOrDefault(profileId)
      }
    }
  }

  // An unreadable file is deleted; a snapshot of another profile is ignored.
  private fun readSessionsOrDefault(profileId: String): BrowserSyncedSessionsSnapshot {
    // A missing, non-regular or blank file yields a default snapshot and is left in place.
    val raw = file.takeIf { it.isFile }?.readText(Charsets.UTF_8)
        ?.takeIf { it.isNotBlank() }
        ?: return BrowserSyncedSessionsSnapshot.createDefault(profileId)
    val snapshot = try {
      json.decodeFromString(BrowserSyncedSessionsSnapshot.serializer(), raw)
    } catch (e: SerializationException) {
      file.delete()
      BrowserSyncedSessionsSnapshot.createDefault(profileId)
    } catch (e: IllegalArgumentException) {
      file.delete()
      BrowserSyncedSessionsSnapshot.createDefault(profileId)
    }
    return snapshot
        .takeIf { it.profileId == profileId }
        ?: BrowserSyncedSessionsSnapshot.createDefault(profileId)
  }
}
