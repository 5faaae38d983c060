package com.bravador.ai.browser.data

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * One mutex serialises load, save, mutate and clear within this instance.
 */
class FileBrowserSyncMetadataStore internal constructor(
    private val file: File,
) {
    /**
     * Default-valued fields are still written, so saved files list every field.
     */
    private val encoder = Json { encodeDefaults = true }
    private val mutex = Mutex()

    suspend fun load(
        profileId: String,
        cacheGuid: String,
    ): BrowserSyncMetadataSnapshot =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                readSnapshot(profileId = profileId, cacheGuid = cacheGuid)
            }
        }

    suspend fun save(snapshot: BrowserSyncMetadataSnapshot) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                file.writeText(encoder.encodeToString(snapshot))
            }
        }
    }

    suspend fun mutate(
        profileId: String,
        cacheGuid: String,
        transform: (BrowserSyncMetadataSnapshot) -> BrowserSyncMetadataSnapshot,
    ) {
        // Read and write share one lock hold, so no concurrent save or mutate can land between
        // them and be overwritten by a transform of stale data.
        mutex.withLock {
            withContext(Dispatchers.IO) {
                val current =
                    readSnapshot(
                        profileId = profileId,
                        cacheGuid = cacheGuid,
                    )
                file.writeText(encoder.encodeToString(transform(current)))
            }
        }
    }

    suspend fun clear() {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }
}
