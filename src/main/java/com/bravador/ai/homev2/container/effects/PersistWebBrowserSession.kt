/*
 * Saves the browser's tab session to the open-tabs store when it has changed since the last save.
 * It does nothing until the state is marked loaded, or when the state equals the last persisted
 * one. Otherwise it records a save_requested diagnostic event and saves a snapshot stamped with
 * the profile id and the current time. Then it marks the state as persisted and schedules a
 * Sessions sync push. If the save throws, lastPersistedWebBrowserState keeps its old value, so the
 * next call tries again.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.MutableState
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.diagnostics.DiagnosticSessionContext
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.browser.diagnostics.TabDiagnosticTicket
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.toSessionSnapshot
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

internal suspend fun persistWebBrowserSession(
    webBrowserState: HomeWebBrowserState,
    browserRepositories: HomeBrowserRepositories,
    diagnosticParent: TabDiagnosticTicket?,
    diagnosticRevision: Long,
    scheduleBrowserPushNudge: (BrowserSyncDataType) -> Unit,
    webBrowserStateLoaded: MutableState<Boolean>,
    lastPersistedWebBrowserState: MutableState<HomeWebBrowserState?>,
    browserProfileId: String
) {
        // Nothing is written until the caller marks the state loaded.
        if (!webBrowserStateLoaded.value) return
        // Compared with ==, so the equality that HomeWebBrowserState defines decides whether the
        // save is skipped.
        if (webBrowserState == lastPersistedWebBrowserState.value) return
        // A ticket exists only with diagnostics enabled and takes the parent's operation, if any, as its parent.
        val saveDiagnosticTicket = if (browserRepositories.diagnostics.isEnabled()) {
            TabDiagnosticTicket(parent = diagnosticParent?.operation)
        } else {
            null
        }
        browserRepositories.diagnostics.recordEvent(
            "save_requested",
            TabDiagnosticSource.LocalSave,
            saveDiagnosticTicket,
            if (browserRepositories.diagnostics.isEnabled()) {
                // The revision is attached only when diagnostics are enabled, as a string; for
                // example, 12 is stored as "12".
                mapOf("source_revision" to diagnosticRevision.toString())
            } else {
                emptyMap()
            }
        )
        // With a ticket, the save runs inside a DiagnosticSessionContext built from it; without
        // one, EmptyCoroutineContext leaves the current context as it is.
        withContext(saveDiagnosticTicket?.let(::DiagnosticSessionContext) ?: EmptyCoroutineContext) {
            browserRepositories.openTabs.store.saveCurrentSession(
                toSessionSnapshot(webBrowserState, browserProfileId, System.currentTimeMillis())
            )
        }
        lastPersistedWebBrowserState.value = webBrowserState
        scheduleBrowserPushNudge(BrowserSyncDataType.Sessions)
}
