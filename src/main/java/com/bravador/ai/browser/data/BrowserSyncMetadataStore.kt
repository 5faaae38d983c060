/*
 * Persists one sync metadata snapshot (entities and progress markers for a profile and cache guid)
 * as JSON in a single file. Every public method takes the same mutex and then does its file work
 * on the IO dispatcher, so reads, read-modify-write cycles and deletes made through this instance
 * never interleave. Reads go through loadSnapshot, which falls back to an empty snapshot and
 * upgrades older format versions in memory. Writes go through saveSnapshot. mutate and
 * purgeExpired build on these private helpers rather than on load and save, because the mutex is
 * not reentrant.
 */
package com.bravador.ai.browser.data

import fileio.writeFileText
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class BrowserSyncMetadataStore(
    private val file: File,
) {
    private val json = DefaultJson
    /**
     * Serializes file access across the methods of this instance.
     */
    private val mutex = Mutex()

    /**
     * Returns the stored snapshot only if it belongs to this profileId and cacheGuid. A missing,
     * blank, undecodable or foreign file yields an empty snapshot. Upgrades are not written back
     * until the next save or mutate.
     */
    suspend fun load(
        profileId: String,
        cacheGuid: String,
    ): BrowserSyncMetadataSnapshot = mutex.withLock {
        withContext(Dispatchers.IO) {
            loadSnapshot(profileId, cacheGuid)
        }
    }

    /**
     * Load, transform and save happen under one hold of the lock, so no other call on this
     * instance can change the file between the read and the write. If transform throws, nothing is
     * written. For a missing or foreign file, transform receives an empty snapshot.
     */
    suspend fun mutate(
        profileId: String,
        cacheGuid: String,
        transform: (BrowserSyncMetadataSnapshot) -> BrowserSyncMetadataSnapshot,
    ) = mutex.withLock {
        withContext(Dispatchers.IO) {
            val current = loadSnapshot(profileId, cacheGuid)
            saveSnapshot(transform(current))
        }
    }

    /**
     * Overwrites the whole file with snapshot as given, without comparing its profile or cache
     * guid to what was stored.
     */
    suspend fun save(snapshot: BrowserSyncMetadataSnapshot) {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                saveSnapshot(snapshot)
            }
        }
    }

    /**
     * After deletion, the next load returns an empty snapshot.
     */
    suspend fun clear() {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Records what the server acknowledged (committed entities and pulled changes alike): each successful ack with a
     * guid and a data type replaces the stored entity of that type and guid with its server id, version and times,
     * and a deleted one is purged, so the next commit of that entity names its server id and version.
     */
    suspend fun purgeExpired(
        profileId: String,
        cacheGuid: String,
        acks: List<BrowserSyncAckResult>,
        nowMillis: Long,
    ) {
        val successfulAcks = acks.filter {
            it.success && !it.entityGuid.isNullOrBlank() && it.dataType != null
        }
        // The filter runs before the lock is taken, and an empty result skips file access
        // entirely.
        if (successfulAcks.isEmpty()) return
        // kept drops every entity matched by any successful ack, deleted or not. Only non-deleted
        // acks are re-added below, which is how a deleted ack purges its entity.
        mutate(profileId, cacheGuid) { snapshot ->
            val kept = snapshot.entities.filterNot { entity ->
                successfulAcks.any { ack -> entity.dataType == ack.dataType && entity.entityGuid == ack.entityGuid }
            }
            // associateBy keeps the last ack per data type and guid, so two acks for one entity
            // with versions 3 then 5 store a single entry at version 5. A missing version becomes
            // 0. The !! operators rely on the filter above.
            val recorded = successfulAcks.filterNot { it.deleted }.map { ack ->
                BrowserSyncEntityMetadata(
                    dataType = ack.dataType!!,
                    entityGuid = ack.entityGuid!!,
                    serverId = ack.serverId,
                    version = ack.version ?: 0L,
                    modificationTimeMillis = ack.modificationTimeMillis,
                    clientTagHash = ack.clientTagHash,
                    updatedAtMillis = nowMillis,
                )
            }.associateBy { it.dataType to it.entityGuid }.values
            // Recorded entries are appended after the kept ones, so acknowledged entities move to
            // the end of the list.
            snapshot.copy(entities = kept + recorded)
        }
    }

    private fun loadSnapshot(
        profileId: String,
        cacheGuid: String,
    ): BrowserSyncMetadataSnapshot {
        // Only an existing regular file with non-blank text is decoded.
        val raw = file.takeIf { it.isFile }?.readText()?.takeIf { it.isNotBlank() }
            ?: return emptySnapshot(profileId, cacheGuid)
        // Decoding errors give an empty snapshot. Other exceptions, such as read failures,
        // propagate to the caller.
        val snapshot = try {
            json.decodeFromString<BrowserSyncMetadataSnapshot>(raw)
        } catch (e: SerializationException) {
            emptySnapshot(profileId, cacheGuid)
        } catch (e: IllegalArgumentException) {
            emptySnapshot(profileId, cacheGuid)
        }
        // A file written for another profile or cache guid is ignored and is replaced on the next
        // save.
        if (snapshot.profileId != profileId || snapshot.cacheGuid != cacheGuid) {
            return emptySnapshot(profileId, cacheGuid)
        }
        // Files older than v2: drop cached Bookmarks entries and progress markers.
        val upgraded = if (snapshot.version < 2) {
            snapshot.copy(
                entities = snapshot.entities.filterNot { it.dataType == BrowserSyncDataType.Bookmarks },
                progressMarkers = snapshot.progressMarkers.filterNot { it.dataType == BrowserSyncDataType.Bookmarks },
                version = 2,
            )
        } else {
            snapshot
        }
        // The chain ends by running entities through BookmarkSyncUtil.dedupeBookmarks, as
        // saveSnapshot also does before writing.
        return upgraded
            .let {
                // Files older than v3: drop cached Sessions entries and progress markers.
                if (it.version < 3) {
                    it.copy(
                        entities = it.entities.filterNot { entity -> entity.dataType == BrowserSyncDataType.Sessions },
                        progressMarkers = it.progressMarkers.filterNot { marker -> marker.dataType == BrowserSyncDataType.Sessions },
                        version = 3,
                    )
                } else {
                    it
                }
            }
            .let {
                // Files older than v4: drop cached Bookmarks entries and progress markers.
                if (it.version < 4) {
                    it.copy(
                        entities = it.entities.filterNot { entity -> entity.dataType == BrowserSyncDataType.Bookmarks },
                        progressMarkers = it.progressMarkers.filterNot { marker -> marker.dataType == BrowserSyncDataType.Bookmarks },
                        version = 4,
                    )
                } else {
                    it
                }
            }
            .let {
                // Files older than v5: drop cached Bookmarks, History, HistoryDeleteDirective
                // and Sessions entries and progress markers.
                if (it.version < 5) {
                    val invalidatedDataTypes = setOf(
                        BrowserSyncDataType.Bookmarks,
                        BrowserSyncDataType.History,
                        BrowserSyncDataType.HistoryDeleteDirective,
                        BrowserSyncDataType.Sessions,
                    )
                    it.copy(
                        entities = it.entities.filterNot { entity -> entity.dataType in invalidatedDataTypes },
                        progressMarkers = it.progressMarkers.filterNot { marker -> marker.dataType in invalidatedDataTypes },
                        version = 5,
                    )
                } else {
                    it
                }
            }
            .let {
                // Files older than v6: drop cached Bookmarks, History, HistoryDeleteDirective
                // and Sessions entries and progress markers.
                if (it.version < 6) {
                    // For a file at version 4, the v5 step has already removed these types, so
                    // this step only raises the version to 6.
                    val invalidatedDataTypes = setOf(
                        BrowserSyncDataType.Bookmarks,
                        BrowserSyncDataType.History,
                        BrowserSyncDataType.HistoryDeleteDirective,
                        BrowserSyncDataType.Sessions,
                    )
                    it.copy(
                        entities = it.entities.filterNot { entity -> entity.dataType in invalidatedDataTypes },
                        progressMarkers = it.progressMarkers.filterNot { marker -> marker.dataType in invalidatedDataTypes },
                        version = 6,
                    )
                } else {
                    it
                }
            }
            .let {
                // Files older than v7: drop cached Bookmarks and Sessions entries and progress markers.
                if (it.version < 7) {
                    val invalidatedDataTypes = setOf(
                        BrowserSyncDataType.Bookmarks,
                        BrowserSyncDataType.Sessions,
                    )
                    it.copy(
                        entities = it.entities.filterNot { entity -> entity.dataType in invalidatedDataTypes },
                        progressMarkers = it.progressMarkers.filterNot { marker -> marker.dataType in invalidatedDataTypes },
                        version = 7,
                    )
                } else {
                    it
                }
            }
            .let { it.copy(entities = BookmarkSyncUtil.dedupeBookmarks(it.entities)) }
    }

    private fun saveSnapshot(snapshot: BrowserSyncMetadataSnapshot) {
        // Entities go through the same dedupeBookmarks call as on load before they are encoded and
        // written.
        writeFileText(file, json.encodeToString(snapshot.copy(entities = BookmarkSyncUtil.dedupeBookmarks(snapshot.entities))))
    }

    // A fresh snapshot at the current format version with nothing cached.
    private fun emptySnapshot(
        profileId: String,
        cacheGuid: String,
    ): BrowserSyncMetadataSnapshot =
        BrowserSyncMetadataSnapshot(7, profileId, cacheGuid, null, emptyList(), emptyList(), null)

}
