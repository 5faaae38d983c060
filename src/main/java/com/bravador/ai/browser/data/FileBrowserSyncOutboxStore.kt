/*
 * Keeps a queue of pending browser sync changes in one JSON file, reading the whole state and
 * rewriting it on every operation. Each public method holds one Mutex for its full
 * read-modify-write and does the file work on Dispatchers.IO, so calls through the same instance
 * never interleave. Changes are added with enqueue and read by type with collectLocalChanges or
 * pendingChanges. Once the server answers, ackSyncCommit removes the acknowledged entries or marks
 * them failed, and clear empties the queue.
 */
package com.bravador.ai.browser.data

import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class FileBrowserSyncOutboxStore(private val outboxFile: File) {
    /**
     * Serialises only the callers of this instance; it does not coordinate with other instances or
     * processes using the same file.
     */
    private val lock = Mutex()

    suspend fun enqueue(entry: BrowserSyncOutboxEntry): Unit = lock.withLock {
        withContext(Dispatchers.IO) {
            val state = readState()
            // A new Sessions entry replaces any queued one for the same profile and entity.
            val entries =
                if (entry.dataType == BrowserSyncDataType.Sessions) {
                    state.entries.filterNot {
                        it.dataType == BrowserSyncDataType.Sessions &&
                            it.profileId == entry.profileId &&
                            it.entityGuid == entry.entityGuid
                    } + entry
                } else {
                    state.entries + entry
                }
            // The stored version is carried over unchanged, and the new entry always goes at the
            // end, so list order is insertion order.
            writeState(OutboxState(state.version, entries))
        }
    }

    /** Queues one change under a fresh random entry id. */
    suspend fun enqueue(
        profileId: String,
        dataType: BrowserSyncDataType,
        operation: BrowserSyncOperation,
        entityGuid: String?,
        payloadJson: String?,
        createdAtMillis: Long,
    ) = enqueue(BrowserSyncOutboxEntry(UUID.randomUUID().toString(), profileId, dataType, operation, entityGuid, payloadJson, createdAtMillis))

    suspend fun collectLocalChanges(dataType: BrowserSyncDataType, limit: Int): List<BrowserSyncOutboxEntry> =
        lock.withLock {
            withContext(Dispatchers.IO) {
                // distinctBy keeps only the first, oldest-queued entry for each entityGuid, and
                // all null-guid entries share one key. For example, a queue of A(g1), B(g1),
                // C(g2), D(g3) with limit 2 gives A and C. A negative limit is treated as 0 and
                // returns nothing.
                readState().entries
                    .asSequence()
                    .filter { it.dataType == dataType }
                    .distinctBy { it.entityGuid }
                    .take(limit.coerceAtLeast(0))
                    .toList()
            }
        }

    /** Every queued entry of the type, oldest first, without removing any. */
    suspend fun pendingChanges(dataType: BrowserSyncDataType, limit: Int): List<BrowserSyncOutboxEntry> =
        lock.withLock {
            withContext(Dispatchers.IO) {
                // Unlike collectLocalChanges, repeated entries for one entity are all returned; a
                // negative limit gives an empty list.
                readState().entries.filter { it.dataType == dataType }.take(limit.coerceAtLeast(0))
            }
        }

    suspend fun ackSyncCommit(dataType: BrowserSyncDataType, acks: List<BrowserSyncAckResult>) = lock.withLock {
        withContext(Dispatchers.IO) {
            // Acks are grouped by outbox id, so several acks for one entry are judged together.
            val acksByOutboxId = acks.groupBy(BrowserSyncAckResult::outboxId)
            // Entries whose every ack succeeded are removed; the first failed ack is recorded on the entry.
            val succeededIds = acksByOutboxId
                .filterValues { records -> records.all(BrowserSyncAckResult::success) }
                .keys
            // For one id, acks [ok, failed e1, failed e2] keep the entry, raise its attemptCount
            // by one and set lastError to e1.
            val failuresByOutboxId = acksByOutboxId.mapNotNull { (outboxId, records) ->
                records.firstOrNull { !it.success }?.let { outboxId to it }
            }.toMap()
            val state = readState()
            writeState(
                OutboxState(
                    version = state.version,
                    entries =
                        state.entries.mapNotNull { entry ->
                            if (entry.dataType != dataType) {
                                // Acks never touch entries of another data type, even when their
                                // ids match.
                                return@mapNotNull entry
                            }
                            if (entry.id in succeededIds) {
                                return@mapNotNull null
                            }
                            // An entry with no ack stays unchanged, and an ack whose id is not
                            // queued has no effect.
                            failuresByOutboxId[entry.id]?.let { failed ->
                                entry.copy(
                                    attemptCount = entry.attemptCount + 1,
                                    lastError = failed.error,
                                )
                            } ?: entry
                        },
                ),
            )
        }
    }

    suspend fun clear() {
        lock.withLock {
            withContext(Dispatchers.IO) {
                // Writes a default OutboxState, which also resets the stored version.
                writeState(OutboxState())
            }
        }
    }

    private fun readState(): OutboxState =
        runCatching {
            // A missing file, or any failure reading or parsing it, yields an empty state, so the
            // next write replaces whatever the file held.
            outboxFile
                .takeIf(File::exists)
                ?.let {
                    FileStorePaths.readJson(it, OutboxState.serializer())
                }
                ?: OutboxState()
        }.getOrDefault(OutboxState())

    /**
     * Write errors are rethrown, so callers learn that the file was not updated.
     */
    private fun writeState(value: OutboxState) {
        runCatching {
            // Missing parent directories are created first; a bare relative name has no parent and
            // is written as it is.
            outboxFile.parentFile?.mkdirs()
            outboxFile.writeText(FileStorePaths.json.encodeToString(OutboxState.serializer(), value))
        }.getOrThrow()
    }
}
