package com.bravador.ai.browser.data

import files.TextFiles
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

internal class FileBrowserSyncOutboxStore(
    private val file: File,
    private val json: Json = SentryConfigHolder.config,
) {
    private val mutex = Mutex()

    /**
     * Drops any queued entry of the same type and item, then appends the new one last. The mutex
     * keeps this read-modify-write from interleaving, but only for callers of this instance.
     */
    suspend fun enqueue(entry: BrowserSyncOutboxEntry) = mutex.withLock {
        withContext(Dispatchers.IO) {
            val snapshot = readSnapshot()
            val entries = BookmarkIdentity.normalize(
                entries = snapshot.entries.filterNot { current ->
                    current.type == entry.type &&
                        BookmarkIdentity.sameItem(current.itemKey, entry.itemKey, json)
                } + entry,
                json = json,
            )
            writeSnapshot(OutboxState(version = snapshot.version, entries = entries))
        }
    }

    suspend fun collectLocalChanges(
        type: BrowserSyncDataType,
        limit: Int,
    ): List<BrowserSyncEntry<ByteArray>> = mutex.withLock {
        withContext(Dispatchers.IO) {
            // Reads without removing anything; entries stay until ackSyncCommit matches them.
            // Returns at most limit entries of this type in file order, and a negative limit makes
            // take throw.
            readSnapshot()
                .entries
                .filter { it.type == type }
                .take(limit)
                .map { entry ->
                    val spec = type.payloadSpec as BrowserSyncPayloadSpec<Any>
                    BrowserSyncEntry(
                        key = BookmarkIdentity.encodeKey(entry.key, json),
                        value = spec.encode(entry.value, json),
                    )
                }
        }
    }

    suspend fun ackSyncCommit(
        type: BrowserSyncDataType,
        acknowledged: List<BrowserSyncCommittedEntry<ByteArray>>,
    ) = mutex.withLock {
        withContext(Dispatchers.IO) {
            // Keys are compared in canonical form, so an acknowledged key matches the stored entry
            // even if it was encoded differently.
            val acknowledgedKeys = acknowledged.mapTo(mutableSetOf()) { entry ->
                BookmarkIdentity.canonicalItemKey(BookmarkIdentity.decodeKey(entry.key, json), json)
            }
            val snapshot = readSnapshot()
            val entries = snapshot.entries.filterNot { entry ->
                entry.type == type &&
                    BookmarkIdentity.canonicalItemKey(entry.key, json) in acknowledgedKeys
            }
            writeSnapshot(OutboxState(version = snapshot.version, entries = entries))
        }
    }

    /**
     * A missing, blank or unparseable file reads as an empty OutboxState, so unreadable contents
     * are dropped on the next write.
     */
    private fun readSnapshot(): OutboxState =
        if (file.isFile) {
            file.readText()
        } else {
            null
        }
            ?.takeIf(String::isNotBlank)
            ?.let { encoded ->
                try {
                    json.decodeFromString(OutboxState.serializer(), encoded)
                        .let { snapshot ->
                            OutboxState(
                                version = snapshot.version,
                                entries = BookmarkIdentity.normalize(snapshot.entries, json),
                            )
                        }
                } catch (e: SerializationException) {
                    OutboxState()
                } catch (e: IllegalArgumentException) {
                    OutboxState()
                }
            }
            ?: OutboxState()

    private fun writeSnapshot(snapshot: OutboxState) {
        // Normalized again on write, so the file holds normalized entries whichever caller built
        // the snapshot.
        val normalizedEntries = BookmarkIdentity.normalize(snapshot.entries, json)
        TextFiles.writeText(
            file,
            json.encodeToString(
                serializer = OutboxState.serializer(),
                value = OutboxState(version = snapshot.version, entries = normalizedEntries),
            ),
        )
    }
}
