/*
 * Restores the browser's open tabs for one profile at startup and hands them to the live browser
 * port. Tabs come from the profile's stored session snapshot first, then from a legacy JSON entry
 * in shared preferences, which is migrated into the store and removed. If neither yields tabs, a
 * single fresh tab is used. The result is merged with whatever the port already shows and applied,
 * and its local HTML documents are registered again. The loaded flag is false while this runs and
 * set true only at the very end.
 */
package com.bravador.ai.homev2.container.effects

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.bravador.ai.HomeWebBrowserRecreationState
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.browser.diagnostics.TabDiagnosticTicket
import com.bravador.ai.browser.localhtml.LocalHtmlSource
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.chat.canonicalHttpUrl
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.HomeWebBrowserPersistedState
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.SessionRestorer
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.toSessionSnapshot
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import sessiondiagnostics.buildSessionSnapshot
import java.util.UUID

internal class HomeV2BrowserRestoreTask(
    private val browserProfileId: String,
    private val browserRepositories: HomeBrowserRepositories,
    private val browserPort: HomeV2LiveBrowserPort,
    private val legacyWebBrowserPreferences: SharedPreferences,
    private val homeWebBrowserRecreationState: HomeWebBrowserRecreationState,
    private val webBrowserStateLoaded: MutableState<Boolean>,
    private val lastPersistedWebBrowserState: MutableState<HomeWebBrowserState?>,
) {
    suspend fun run() {
        // Cleared first so readers of this flag treat the browser state as not loaded until the
        // restored tabs have been applied at the end of run.
        webBrowserStateLoaded.value = false
        LocalHtmlStore.setProfile(browserProfileId)
        browserRepositories.diagnostics.finish()
        // Baseline revision of the port. It is compared again after the stores are read to tell
        // whether the live tabs changed during the restore, and it is stamped on the
        // expected-state diagnostic.
        val diagnosticGeneration = browserPort.updatedAt
        val sessionSnapshot = browserRepositories.openTabs.store.loadCurrentSession(browserProfileId)
        browserRepositories.diagnostics.recordTimed("restore_read", TabDiagnosticSource.StartupRestore, null) {
            buildSessionSnapshot(sessionSnapshot)
        }
        val storedWebBrowserState = sessionSnapshot.tabs.mapNotNull { tab ->
            when {
                // A local HTML document id takes precedence over a URL. The display name falls
                // back from the stored display name to the title and then to a fixed label,
                // skipping blank values.
                tab.localHtmlDocumentId != null -> {
                    val displayName = tab.localHtmlDisplayName?.takeIf { value -> value.isNotBlank() }
                        ?: tab.title.takeIf { value -> value.isNotBlank() }
                        ?: "本地文件"
                    val documentId = tab.localHtmlDocumentId
                    // The tab loads a synthetic https address built from the document id under the
                    // reserved .invalid domain, not the document's source URI.
                    val loadUri = "https://$documentId.local-html.invalid/index.html"
                    HomeWebBrowserTab(
                        id = tab.tabGuid,
                        url = loadUri,
                        title = displayName,
                        localHtmlDocumentId = documentId,
                        localHtmlDisplayName = displayName,
                        localHtmlSourceUri = tab.localHtmlSourceUri,
                        localHtmlSourceKind = tab.localHtmlSourceKind,
                        localHtmlSourcePath = tab.localHtmlSourcePath,
                    )
                }
                // URL tabs are kept only when canonicalHttpUrl returns non-null. mapNotNull drops
                // the rest, as well as tabs with neither field. The opened time is the first
                // navigation's timestamp, else the last active time.
                tab.url != null -> {
                    canonicalHttpUrl(tab.url)?.let { url ->
                        HomeWebBrowserTab(
                            id = tab.tabGuid,
                            url = url,
                            title = BrowserUtils.resolveTitleFromUrl(url, tab.title),
                            openedAtMillis = tab.navigations
                                .firstOrNull()
                                ?.timestampMillis
                                ?: tab.lastActiveTimeMillis,
                        )
                    }
                }
                else -> null
            }
        }
        // Null when no stored tab survived. Otherwise the stored selected id is used only if it
        // matches a kept tab, else the first tab's id; for example, kept tabs [A, B] with a stored
        // selection of dropped tab C select A.
        val tabState = storedWebBrowserState
            .takeIf { tabs -> tabs.isNotEmpty() }
            ?.let { tabs ->
                sessionSnapshot.selectedTabGuid
                    ?.takeIf { selectedTabGuid -> tabs.any { tab -> tab.id == selectedTabGuid } }
                    ?: tabs.first().id
            }
            ?.let { selectedTabId ->
                resolveSelectedTab(
                    selectedTabId = selectedTabId,
                    tabs = storedWebBrowserState,
                    false,
                )
            }
        val legacyOpenTabsJson = legacyWebBrowserPreferences
            .getString(HOME_WEB_BROWSER_OPEN_TABS_KEY, null)
            ?.takeIf { json -> json.isNotBlank() }
        // A decode failure, which kotlinx.serialization reports as an IllegalArgumentException
        // subclass, leaves the legacy state null, so the choice below behaves as if no entry
        // existed.
        val legacyTabState = legacyOpenTabsJson?.let { json ->
            try {
                SessionRestorer.defaultSession
                    .decodeFromString(HomeWebBrowserPersistedState.serializer(), json)
                    .let(SessionRestorer::createSession)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        // Priority order is the stored session, then the legacy state, then one new tab with a
        // random UUID id.
        val initialWebBrowserState = tabState
            ?: if (legacyTabState == null) {
                val initialTabId = UUID.randomUUID().toString()
                HomeWebBrowserState(
                    selectedTabId = initialTabId,
                    tabs = listOf(HomeWebBrowserTab.activate(initialTabId)),
                    isManagingTabs = false,
                )
            } else {
                legacyTabState
            }

        // Legacy tabs are written into the session store only when the store yielded no usable
        // tabs, so an existing session is not overwritten.
        if (tabState == null && legacyTabState != null) {
            browserRepositories.diagnostics.recordEvent("legacy_migration", TabDiagnosticSource.LegacyMigration, null, emptyMap())
            browserRepositories.openTabs.store.saveCurrentSession(
                toSessionSnapshot(
                    state = legacyTabState,
                    profileId = browserProfileId,
                    nowMillis = System.currentTimeMillis(),
                ),
            )
        }

        // The legacy entry is removed whenever it decoded, even when the stored session was chosen
        // instead.
        if (legacyTabState != null) {
            legacyWebBrowserPreferences.edit().remove(HOME_WEB_BROWSER_OPEN_TABS_KEY).apply()
        }
        browserPort.restoreComplete = true
        val diagnosticTicket = if (browserPort.diagnostics.isEnabled) TabDiagnosticTicket() else null
        val currentTabState = browserPort.browserState
        val resultChangedDuringRestore = browserPort.updatedAt != diagnosticGeneration
        // If nothing changed the port during the restore and its selected tab is a new tab, that
        // tab replaces the first restored new tab and becomes selected. For example, restored [A,
        // N, B] with current C gives [A, C, B]; with no restored new tab it gives [A, B, C].
        val finalTabState = if (
            !resultChangedDuringRestore &&
            currentTabState.selectedTab.isNewTab
        ) {
            // Keep the new tab that is open right now in place of the first restored new tab.
            val currentTab = currentTabState.selectedTab
            val freshReuseIndex = initialWebBrowserState.tabs.indexOfFirst { tab -> tab.isNewTab }
            val mergedTabs = initialWebBrowserState.tabs.toMutableList().apply {
                if (freshReuseIndex >= 0) {
                    this[freshReuseIndex] = currentTab
                } else {
                    add(currentTab)
                }
            }
            HomeWebBrowserState(
                selectedTabId = currentTab.id,
                tabs = mergedTabs,
                isManagingTabs = false,
            )
        } else {
            // Otherwise the port's current tabs, selection and managing flag win, and restored
            // tabs are appended only when their id is not already present; for example, current
            // [X, Y] and restored [Y, Z] give [X, Y, Z].
            val existingIds = currentTabState.tabs.map { tab -> tab.id }.toSet()
            val mergedTabs = currentTabState.tabs + initialWebBrowserState.tabs.filterNot { tab -> tab.id in existingIds }
            HomeWebBrowserState(
                selectedTabId = currentTabState.selectedTabId,
                tabs = mergedTabs,
                isManagingTabs = currentTabState.isManagingTabs,
            )
        }
        browserPort.diagnostics.recordTimed("restore_expected", TabDiagnosticSource.StartupRestore, diagnosticTicket) {
            browserPort.describeTabs(initialWebBrowserState).copy(revision = diagnosticGeneration)
        }
        // The state is read back from the port after applying, so the applied diagnostic, the
        // local HTML restore and the persisted copy all use what the port actually holds.
        browserPort.applyTabState(finalTabState, diagnosticSource = TabDiagnosticSource.StartupRestore)
        browserPort.diagnostics.recordTimed("restore_applied", TabDiagnosticSource.StartupRestore, diagnosticTicket) {
            browserPort.describeTabs(browserPort.browserState).copy(revision = browserPort.updatedAt)
        }
        val finalPersistedState = browserPort.browserState
        // Only tabs with a document id, source URI and source kind get their document registered
        // again. The cache path may be null, and the display name falls back to the title.
        finalPersistedState.tabs.forEach { tab ->
            if (tab.localHtmlDocumentId != null && tab.localHtmlSourceUri != null && tab.localHtmlSourceKind != null) {
                LocalHtmlStore.restoreDocument(
                    tabId = tab.id,
                    documentId = tab.localHtmlDocumentId,
                    displayName = tab.localHtmlDisplayName ?: tab.title,
                    source = LocalHtmlSource(uri = tab.localHtmlSourceUri, kind = tab.localHtmlSourceKind, cachePath = tab.localHtmlSourcePath),
                )
            }
        }
        // The last persisted state and the selected tab's new-tab status are recorded before the
        // loaded flag turns true.
        lastPersistedWebBrowserState.value = finalPersistedState
        homeWebBrowserRecreationState.recordSelectedTab(
            profileId = browserProfileId,
            wasBlank = finalPersistedState.selectedTab.isNewTab,
        )
        webBrowserStateLoaded.value = true
    }
}
internal const val HOME_WEB_BROWSER_OPEN_TABS_KEY = "home_web_browser_open_tabs_v1"
