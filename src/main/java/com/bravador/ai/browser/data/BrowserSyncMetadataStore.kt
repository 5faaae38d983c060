package com.bravador.ai.browser.data

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FileBrowserSyncMetadataStore(
    private val file: File
) {
    /**
     * Orders file access only among callers of this instance. Another store on the same file is
     * not covered.
     */
    private val mutex = Mutex()

    suspend fun clear() {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                // Clearing an absent file does nothing.
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    suspend fun load(profileId: String, cacheGuid: String?): BrowserSyncMetadataSnapshot {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                loadSnapshot(profileId, cacheGuid)
            }
        }
    }

    suspend fun mutate(
        profileId: String,
        cacheGuid: String?,
        transform: (BrowserSyncMetadataSnapshot) -> BrowserSyncMetadataSnapshot
    ) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                // Load, transform and save share one lock, so concurrent mutate calls cannot lose
                // each other's changes.
                val current = loadSnapshot(profileId, cacheGuid)
                val updated = transform(current)
                saveSnapshot(updated)
            }
        }
    }

    suspend fun save(snapshot: BrowserSyncMetadataSnapshot) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                saveSnapshot(snapshot)
            }
        }
    }

}
