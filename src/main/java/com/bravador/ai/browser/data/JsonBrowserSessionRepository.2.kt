package com.bravador.ai.browser.data

import com.bravador.ai.browser.diagnostics.DiagnosticSession
import com.bravador.ai.browser.diagnostics.DiagnosticSessionContext
import com.bravador.ai.browser.diagnostics.DiagnosticSink
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.browser.diagnostics.TabDiagnosticTicket
import com.bravador.ai.enqueueSyncOperation
import com.bravador.ai.reportDiagnostic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import persistence.finalizeSession
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

internal class JsonBrowserSessionRepository(
    private val file: File,
    private val accountInfo: BrowserSyncDataSource,
    diagnosticSession: DiagnosticSession,
) {
    private val json = DefaultJson
    private val diagnostics: DiagnosticSink = diagnosticSession
    private val mutex = Mutex()
    private var lastSavedMillis: Long = 0L

    private fun readSession(expectedProfileId: String, deleteInvalidStore: Boolean): BrowserSessionSnapshot? {
        val rawSession = try {
            if (file.isFile) {
                // An empty or blank file counts as no session.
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
        // A snapshot for another profile yields null but leaves the file in place.
        return parsedSession?.takeIf { session -> session.profileId == expectedProfileId }
    }

    private fun normalizeSession(session: BrowserSessionSnapshot): BrowserSessionSnapshot {
        // Blank guids go first, so distinctBy keeps the first tab for each real guid. A blank
        // localHtmlDocumentId drops the tab, while null keeps it.
        val candidateTabs = session.tabs.asSequence()
            .filterNot { tab -> tab.tabGuid.isBlank() }
            .distinctBy { tab -> tab.tabGuid }
            .filterNot { tab -> tab.localHtmlDocumentId?.isBlank() == true }
            .toList()
        // Selection falls back in order: the stored guid if that tab survived, then the first tab
        // flagged isSelected, then the last tab. With no tabs left it is null.
        val selectedGuid = session.selectedTabGuid
            ?.takeIf { guid -> candidateTabs.any { tab -> tab.tabGuid == guid } }
            ?: candidateTabs.firstOrNull { snapshot -> snapshot.isSelected }?.tabGuid
            ?: candidateTabs.lastOrNull()?.tabGuid
        return finalizeSession(
            session.copy(
                selectedTabGuid = selectedGuid,
                tabs = candidateTabs.map { snapshot ->
                    snapshot.copy(isSelected = snapshot.tabGuid == selectedGuid)
                },
            ),
        )
    }

    suspend fun loadCurrentSession(expectedProfileId: String): BrowserSessionSnapshot? =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                readSession(
                    expectedProfileId = expectedProfileId,
                    deleteInvalidStore = true,
                )
            }
        }

    suspend fun saveCurrentSession(session: BrowserSessionSnapshot) {
        val ticket = if (diagnostics.isEnabled) {
            coroutineContext[DiagnosticSessionContext]?.session ?: TabDiagnosticTicket()
        } else {
            null
        }
        diagnostics.recordTimed("save_input", TabDiagnosticSource.LocalSave, ticket) {
            sessionLogFields(session)
        }
        // Tracks the failing step for the error record. It only changes after the file write
        // succeeds.
        var stage = "session_write_failed"
        try {
            // Normalizing and writing hold the mutex so saves and loads never interleave on the
            // file. The outbox enqueue runs after the lock is released.
            val normalizedSession = mutex.withLock {
                withContext(Dispatchers.IO) {
                    val normalized = normalizeSession(session)
                    file.writeText(
                        json.encodeToString(BrowserSessionSnapshot.serializer(), normalized),
                        Charsets.UTF_8,
                    )
                    normalized
                }
            }
            stage = "outbox_enqueue_failed"
            // Tabs backed by a local HTML document are left out of the synced session.
            val persistedTabs = normalizedSession.tabs.filter { tab -> tab.localHtmlDocumentId == null }
            // Removing local tabs can remove the selected one, so selection falls back to the last
            // synced tab. Indexes are renumbered, e.g. [A, local, B] becomes A=0, B=1.
            val persistedSelectedGuid = normalizedSession.selectedTabGuid
                ?.takeIf { guid -> persistedTabs.any { tab -> tab.tabGuid == guid } }
                ?: persistedTabs.lastOrNull()?.tabGuid
            val sessionForSync = normalizedSession.copy(
                selectedTabGuid = persistedSelectedGuid,
                tabs = persistedTabs.mapIndexed { index, snapshot ->
                    snapshot.copy(index = index, isSelected = snapshot.tabGuid == persistedSelectedGuid)
                },
            )
            accountInfo.enqueueSyncOperation(
                profileId = normalizedSession.profileId,
                dataType = BrowserSyncDataType.Sessions,
                operation = BrowserSyncOperation.Upsert,
                subjectId = normalizedSession.profileId,
                payloadJson = json.encodeToString(BrowserSessionSnapshot.serializer(), sessionForSync),
                updatedAtMillis = normalizedSession.savedAtMillis,
            )
            diagnostics.reportDiagnostic("outbox_enqueued", TabDiagnosticSource.LocalSave, ticket)
        } catch (error: CancellationException) {
            diagnostics.reportDiagnostic("save_cancelled", TabDiagnosticSource.LocalSave, ticket)
            throw error
        } catch (error: Exception) {
            diagnostics.recordError(stage, ticket, error)
            throw error
        }
    }
}
