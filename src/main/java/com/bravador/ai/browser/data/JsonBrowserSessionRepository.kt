/*
 * Stores one browser session snapshot as JSON in a single file and queues sync outbox entries for
 * local saves and clears. Loading, saving, applying a remote snapshot and clearing all do their
 * file work on the IO dispatcher while holding one shared mutex. All three read paths share
 * readSession and normalizeSession. Saving fills in stable ids from the stored copy, writes the
 * file, then queues a copy without local HTML tabs. Applying a remote snapshot does the reverse:
 * it puts the stored local HTML tabs back among the incoming tabs and queues nothing.
 */
package com.bravador.ai.browser.data

import com.bravador.ai.browser.diagnostics.DiagnosticSessionContext
import com.bravador.ai.browser.diagnostics.DiagnosticSink
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.browser.diagnostics.TabDiagnosticTicket
import fileio.writeFileText
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import persistence.finalizeSession
import sessiondiagnostics.buildSessionSnapshot

/**
 * lastSavedMillis is mutable state shared by both write paths and is only advanced while
 * diagnostics are enabled. lazyLock is only read to label diagnostic write events.
 */
class JsonBrowserSessionRepository(
    private val file: File,
    private val json: Json,
    private val accountInfo: BrowserSyncDataSource,
    private val lazyLock: Lazy<String>,
    private val mutex: Mutex = Mutex(),
    private val diagnostics: DiagnosticSink,
    private var lastSavedMillis: Long,
) : BrowserSessionRepository {
    /**
     * Returns null when the file is missing, blank or unparsable, or when it belongs to another
     * profile. Read I/O errors are recorded and rethrown. Parse errors are recorded and swallowed,
     * and the file is deleted only when deleteInvalidStore is true; loading passes true and both
     * write paths pass false.
     */
    private fun readSession(expectedProfileId: String, deleteInvalidStore: Boolean): BrowserSessionSnapshot? {
        val rawSession = try {
            if (file.isFile) {
                file.readText(Charsets.UTF_8).takeIf(String::isNotBlank)
            } else {
                null
            }
        } catch (error: Exception) {
            diagnostics.recordError("session_read_failed", null, error)
            throw error
        } ?: return null
        val parsedSession = try {
            json.decodeFromString(BrowserSessionSnapshot.serializer(), rawSession)
        } catch (error: SerializationException) {
            diagnostics.recordError("session_read_failed", null, error)
            if (deleteInvalidStore) {
                file.delete()
            }
            null
        } catch (error: IllegalArgumentException) {
            diagnostics.recordError("session_read_failed", null, error)
            if (deleteInvalidStore) {
                file.delete()
            }
            null
        }
        // A profile mismatch yields null without deleting the file, so loading falls back to the
        // default session and saving merges nothing.
        return parsedSession?.takeIf { session -> session.profileId == expectedProfileId }
    }

    /**
     * Drops tabs with blank guids, keeps the first tab for each guid, then drops tabs whose
     * localHtmlDocumentId is non-null but blank. Because distinctBy runs first, a guid whose first
     * copy has a blank document id is removed entirely, even if a later duplicate is valid.
     */
    private fun normalizeSession(session: BrowserSessionSnapshot): BrowserSessionSnapshot {
        val candidateTabs = session.tabs.asSequence()
            .filterNot { tab -> tab.tabGuid.isBlank() }
            .distinctBy { tab -> tab.tabGuid }
            .filterNot { tab -> tab.localHtmlDocumentId?.isBlank() == true }
            .toList()
        // Selection order: the stored selectedTabGuid if a kept tab has it, else the first tab
        // flagged isSelected, else the last tab, else null. Example: tabs A, B, C with
        // selectedTabGuid X and B flagged gives B.
        val selectedGuid = session.selectedTabGuid
            ?.takeIf { guid -> candidateTabs.any { tab -> tab.tabGuid == guid } }
            ?: candidateTabs.firstOrNull { snapshot -> snapshot.isSelected }?.tabGuid
            ?: candidateTabs.lastOrNull()?.tabGuid
        // Guids are unique at this point, so at most one tab ends up with isSelected set.
        return finalizeSession(
            session.copy(
                selectedTabGuid = selectedGuid,
                tabs = candidateTabs.map { snapshot ->
                    snapshot.copy(isSelected = snapshot.tabGuid == selectedGuid)
                },
            ),
        )
    }

    /**
     * Loading with deleteInvalidStore true removes a corrupt file before createDefault supplies a
     * fresh session.
     */
    override suspend fun loadCurrentSession(profileId: String): BrowserSessionSnapshot = mutex.withLock {
        withContext(Dispatchers.IO) {
            readSession(profileId, true)
                ?.let(::normalizeSession)
                ?: BrowserSessionSnapshot.createDefault(profileId)
        }
    }

    override suspend fun saveCurrentSession(
        snapshot: BrowserSessionSnapshot,
    ): BrowserSessionSnapshot = mutex.withLock {
        val ticket = if (diagnostics.isEnabled) {
            // Reuse the diagnostic session from the coroutine context so every
            // event on the save path carries the same ticket; otherwise start a
            // new one.
            coroutineContext[DiagnosticSessionContext.KEY]?.session
                ?: TabDiagnosticTicket()
        } else null

        try {
            withContext(Dispatchers.IO) {
                // An unreadable store here is treated as no existing session and is left on disk.
                val existing = readSession(snapshot.profileId, false)
                    ?.let(::normalizeSession)
                // The counters take the larger of the incoming and stored values, so they never go
                // backwards; for example, incoming nextSessionTabId 5 and stored 9 gives 9. A
                // tab's null sessionTabId or tabNodeId is filled from the stored tab with the same
                // guid, while non-null incoming ids win.
                val nextSnapshot = existing?.let { stored ->
                    val tabIdsByGuid = stored.tabs.associateBy { it.tabGuid }
                    snapshot.copy(
                        nextSessionTabId = maxOf(snapshot.nextSessionTabId, stored.nextSessionTabId),
                        nextTabNodeId = maxOf(snapshot.nextTabNodeId, stored.nextTabNodeId),
                        tabs = snapshot.tabs.map { tab ->
                            val stableIds = tabIdsByGuid[tab.tabGuid]
                            tab.copy(
                                sessionTabId = tab.sessionTabId ?: stableIds?.sessionTabId,
                                tabNodeId = tab.tabNodeId ?: stableIds?.tabNodeId,
                            )
                        },
                    )
                } ?: snapshot
                // Normalization runs after the merge, so incoming duplicates and blank guids are
                // removed before writing.
                val normalizedSnapshot = normalizeSession(nextSnapshot)

                writeFileText(
                    file,
                    json.encodeToString(
                        BrowserSessionSnapshot.serializer(),
                        normalizedSnapshot,
                    ),
                )
                if (diagnostics.isEnabled) {
                    val writer = lazyLock.value
                    // The increment is a prefix increment, so a counter starting at 100 records
                    // 101 on the first diagnostic write.
                    val writeSeq = ++lastSavedMillis
                    diagnostics.recordEvent(
                        "file_writer",
                        TabDiagnosticSource.LocalSave,
                        ticket,
                        mapOf("writer" to writer, "write_seq" to writeSeq.toString()),
                    )
                }
                // This call is made even when diagnostics are disabled, with a possibly null
                // ticket; the snapshot is built lazily through the lambda.
                diagnostics.recordTimed(
                    "file_committed",
                    TabDiagnosticSource.LocalSave,
                    ticket,
                    { buildSessionSnapshot(normalizedSnapshot) },
                )
                // Read the file back to confirm what was written.
                if (diagnostics.isEnabled) {
                    // A failed read-back is only recorded, and the save still continues to the
                    // sync step.
                    try {
                        val reload = json.decodeFromString(
                            BrowserSessionSnapshot.serializer(),
                            file.readText(),
                        )
                        diagnostics.recordTimed(
                            "save_verified",
                            TabDiagnosticSource.LocalSave,
                            ticket,
                            { buildSessionSnapshot(reload) },
                        )
                    } catch (e: Exception) {
                        diagnostics.recordError("session_read_failed", ticket, e)
                    }
                }
                // Tabs backed by a local HTML document are left out of the synced session.
                val persistedTabs = normalizedSnapshot.tabs.filter { tab -> tab.localHtmlDocumentId == null }
                // If the selected tab was a local HTML tab, the selection falls back to the last
                // remaining tab. Example: A(local), B, C with A selected gives B at index 0, C at
                // index 1 and C selected.
                val persistedSelectedGuid = normalizedSnapshot.selectedTabGuid
                    ?.takeIf { guid -> persistedTabs.any { tab -> tab.tabGuid == guid } }
                    ?: persistedTabs.lastOrNull()?.tabGuid
                val sessionForSync = normalizedSnapshot.copy(
                    selectedTabGuid = persistedSelectedGuid,
                    tabs = persistedTabs.mapIndexed { index, snapshot ->
                        snapshot.copy(index = index, isSelected = snapshot.tabGuid == persistedSelectedGuid)
                    },
                )
                // The upsert is keyed by profile id and timestamped with savedAtMillis. Only the
                // filtered copy is sent.
                accountInfo.enqueue(
                    normalizedSnapshot.profileId,
                    BrowserSyncDataType.Sessions,
                    BrowserSyncOperation.Upsert,
                    normalizedSnapshot.profileId,
                    json.encodeToString(BrowserSessionSnapshot.serializer(), sessionForSync),
                    normalizedSnapshot.savedAtMillis,
                )
                diagnostics.recordEvent("outbox_enqueued", TabDiagnosticSource.LocalSave, ticket, emptyMap<String, String>())
                // The caller gets the full normalized snapshot, including the local HTML tabs left
                // out of sync.
                normalizedSnapshot
            }
        } catch (e: Exception) {
            // Any exception, cancellation included, is recorded as a write failure before it is
            // rethrown.
            diagnostics.recordError("session_write_failed", ticket, e)
            throw e
        }
    }

    // Persists a snapshot coming from sync, keeping stored tabs that still
    // reference a local HTML document.
    override suspend fun applyRemoteSnapshot(
        snapshot: BrowserSessionSnapshot,
    ) {
        val ticket = if (diagnostics.isEnabled) {
            coroutineContext[DiagnosticSessionContext.KEY]?.session
                ?: TabDiagnosticTicket()
        } else null

        // The raw input is recorded before normalization and before the lock is taken.
        diagnostics.recordTimed(
            "remote_write_input",
            TabDiagnosticSource.SyncOwn,
            ticket,
            { buildSessionSnapshot(snapshot) },
        )

        try {
            // Normalization runs outside the mutex because it only touches the incoming snapshot.
            val sanitized = normalizeSession(snapshot)
            mutex.withLock {
                withContext(Dispatchers.IO) {
                    // Stored tabs with a local HTML document replace the remote
                    // tabs with the same guid and go back to their stored index.
                    val stored = readSession(snapshot.profileId, false)
                    val localTabs = stored?.tabs.orEmpty()
                        .filter { it.localHtmlDocumentId != null }
                        .distinctBy { it.tabGuid }
                    val preservedGuids = localTabs.map { it.tabGuid }.toSet()
                    val mergedTabs = sanitized.tabs
                        .filterNot { it.tabGuid in preservedGuids }
                        .toMutableList()
                    // Local tabs are inserted in ascending stored index, each clamped to the
                    // current list size. Example: with remote tabs [R1, R2], a local tab at index
                    // 5 is appended as the third tab, and one at index 0 goes to the front.
                    localTabs.sortedBy { it.index }.forEach { local ->
                        mergedTabs.add(local.index.coerceIn(0, mergedTabs.size), local)
                    }
                    // A stored selection wins only if it is a preserved local tab. Otherwise the
                    // remote selection is used if it survived the merge, else the first merged
                    // tab.
                    val selectedGuid = stored?.selectedTabGuid
                        ?.takeIf { preserved -> preserved in preservedGuids }
                        ?: sanitized.selectedTabGuid
                            ?.takeIf { guid -> mergedTabs.any { it.tabGuid == guid } }
                        ?: mergedTabs.firstOrNull()?.tabGuid
                    // Indices are renumbered from 0 so they match the merged order.
                    val toWrite = sanitized.copy(
                        tabs = mergedTabs.mapIndexed { index, tab ->
                            tab.copy(index = index, isSelected = tab.tabGuid == selectedGuid)
                        },
                        selectedTabGuid = selectedGuid,
                    )
                    val payload = json.encodeToString(
                        BrowserSessionSnapshot.serializer(),
                        toWrite,
                    )
                    // Unlike saving, this path queues no outbox entry after writing.
                    writeFileText(file, payload)

                    if (diagnostics.isEnabled) {
                        val writer = lazyLock.value
                        val writeSeq = ++lastSavedMillis
                        diagnostics.recordEvent(
                            "file_writer",
                            TabDiagnosticSource.SyncOwn,
                            ticket,
                            mapOf("writer" to writer, "write_seq" to writeSeq.toString()),
                        )
                    }
                    diagnostics.recordTimed(
                        "file_committed",
                        TabDiagnosticSource.SyncOwn,
                        ticket,
                        { buildSessionSnapshot(toWrite) },
                    )
                    // Read the file back to confirm what was written.
                    if (diagnostics.isEnabled) {
                        try {
                            val verify = json.decodeFromString(
                                BrowserSessionSnapshot.serializer(),
                                file.readText(),
                            )
                            diagnostics.recordTimed(
                                "save_verified",
                                TabDiagnosticSource.SyncOwn,
                                ticket,
                                { buildSessionSnapshot(verify) },
                            )
                        } catch (e: Exception) {
                            diagnostics.recordError("session_read_failed", ticket, e)
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            diagnostics.recordError("session_write_failed", ticket, e)
            throw e
        }
    }

    override suspend fun clearCurrentSession() {
        // The request is recorded before the lock is taken, so it can be logged while another
        // write is still running.
        diagnostics.recordEvent("session_clear_requested", TabDiagnosticSource.CloseAll, null, emptyMap<String, String>())
        val clearedProfileId = mutex.withLock {
            withContext(Dispatchers.IO) {
                // The profile of the cleared session names the entity whose delete is queued.
                val profileId = runCatching {
                    json.decodeFromString(BrowserSessionSnapshot.serializer(), file.readText()).profileId
                }.getOrNull()
                if (file.exists()) {
                    file.delete()
                }
                profileId
            }
        }
        diagnostics.recordEvent("session_clear_applied", TabDiagnosticSource.CloseAll, null, emptyMap<String, String>())
        // No delete is queued when the profile id is unknown. The enqueue runs after the mutex is
        // released, with a null payload and the current time.
        if (clearedProfileId != null) {
            accountInfo.enqueue(
                clearedProfileId,
                BrowserSyncDataType.Sessions,
                BrowserSyncOperation.Delete,
                clearedProfileId,
                null,
                System.currentTimeMillis(),
            )
        }
    }
}
