/*
 * Keeps the browser's tab state in Compose state and mirrors it into StateFlows of tab summaries
 * and loading state, which applyTabState republishes on every accepted change. openNewTab and
 * activateTab build a new state and send it through applyTabState, which filters out share-link
 * navigations, bumps the revision, records diagnostics, emits events through eventSink and then
 * calls onStateChanged. Commands are queued as numbered values in commandFlow. Chrome visibility
 * uses generations: setChromeVisible stores each new generation in the commit gate,
 * onChromeSizeChanged commits it, and awaitChromeCommit waits on the gate.
 */
package com.bravador.ai.homev2.adapters.browser

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.diagnostics.DiagnosticSink
import com.bravador.ai.browser.diagnostics.NoOpTabDiagnosticObserver
import com.bravador.ai.browser.diagnostics.TabDiagnosticInput
import com.bravador.ai.browser.diagnostics.TabDiagnosticRow
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.browser.diagnostics.TabDiagnosticTicket
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.newTab
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample.Phase
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand
import com.bravador.ai.homev2.input.BrowserLoadingState
import com.bravador.ai.webcontext.WebPageChatContextPayload
import com.bravador.ai.webcontext.WebPageContextError
import com.bravador.ai.webcontext.WebPageContextException

import homev2model.ChromeVisibilityChanged
import app.home.state.ReconciledAction
import app.home.state.ScrolledAction
import app.home.state.TabSummary
import app.home.state.TabTarget

import java.util.UUID

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Bridges browser tab state to Home V2: tab state lives in Compose state, tabs and loading are
 * published as StateFlows, and user actions leave through eventSink. [context] reads the browser
 * settings (the search engine).
 */
class HomeV2LiveBrowserPort(
    private val context: () -> Context,
) {
    private val querySink = QuerySinkFunction(AnalyzeTracker)
    var diagnostics: DiagnosticSink = NoOpTabDiagnosticObserver
    /**
     * Holds the selected-tab URL that parseShareLink recognised; applyTabState writes it here
     * instead of applying that state.
     */
    val pendingDiagnosticId = mutableStateOf(null as String?)
    /**
     * Starts with one fresh tab under a random UUID, which init publishes.
     */
    private val tabState = mutableStateOf(newTab(UUID.randomUUID().toString()))
    private val loadingState = MutableStateFlow(BrowserLoadingState())
    val loadingStateView = loadingState.asStateFlow()
    private val tabItems = MutableStateFlow<List<TabSummary>>(emptyList())
    val tabItemsView = tabItems.asStateFlow()
    /**
     * Receives ReconciledAction, TabTarget close requests, ChromeVisibilityChanged and
     * ScrolledAction; the default drops them.
     */
    var eventSink: (Any) -> Unit = {}
    /** Runs after every applied change of the tab state. */
    var onStateChanged: (() -> Unit)? = null
    /**
     * The increasing sequence number makes a repeat of the same command a different value, so the
     * StateFlow does not swallow it.
     */
    private val commandFlow = MutableStateFlow<SequencedCommand?>(null)
    val commandFlowView = commandFlow.asStateFlow()
    /**
     * Until this is replaced, dispatchCommand drops everything but Dismiss and closeTab does
     * nothing.
     */
    var commandsEnabled: () -> Boolean = { false }
    var onBack: () -> Unit = {}
    /**
     * Goes only into the selected tab's summary, and only at the next publishTabs call.
     */
    var canGoBack by mutableStateOf(false)
    var onForward: () -> Unit = {}
    var canGoForward by mutableStateOf(false)
    var pendingAction: () -> Unit = {}
    var reloading by mutableStateOf(false)
    var topChromeHeight by mutableStateOf(0)
    var bottomChromeHeight by mutableStateOf(0)
    private var chromeShown by mutableStateOf(false)
    var chromeGeneration by mutableStateOf(0L)
        private set
    private val commitGate = HomeV2ChromeCommitGate()

    var attached = false
    internal var diagnosticsSession: TabDiagnosticTicket? = null
        private set
    private var commandSeq = 0L
    /**
     * Revision counter, bumped once per applied state and read by describeTabs.
     */
    var updatedAt = 0L
        private set
    var activeId: String? = null
    var loading = false
    var visible = false
    /** Set once the saved tabs have been restored into the port. */
    var restoreComplete = false
    var webViewInvoker: (suspend (TabTarget) -> WebPageChatContextPayload)? = null
    private var scrolling = false

    init {
        // Publishes the initial tab so tabItemsView is never empty after construction.
        publishTabs()
    }

    val browserState: HomeWebBrowserState
        get() = tabState.value

    /** The selected tab (the first one when the selection names none). */
    val activeTabId: TabTarget
        get() = TabTarget(tabState.value.selectedTab.id)

    /** The tab the browser shows; the state always holds at least one. */
    fun ensureTabId(): TabTarget = activeTabId

    /** The search engine chosen in the browser settings. */
    fun searchEngine(): HomeWebBrowserSearchEngine =
        HomeWebBrowserSearchEngine.fromStorageValue(HomeWebBrowserSettingsStore(context()).loadSettings().searchEngine)

    /**
     * Replaces the tab state. A change of the selected URL that [HomeBrowserUrlUtils] intercepts
     * is parked in [pendingDiagnosticId] instead of being applied.
     */
    fun applyTabState(
        next: HomeWebBrowserState,
        pendingLayout: Boolean = false,
        diagnosticSource: TabDiagnosticSource = TabDiagnosticSource.Unknown,
    ) {
        val nextId = next.selectedTab.id
        val old = tabState.value
        // An equal state changes nothing: no revision bump, no publish, no events, no
        // onStateChanged.
        if (old == next) return
        val oldId = old.selectedTab.id
        if (old.selectedTab.url != next.selectedTab.url) {
            val nextUrl = next.selectedTab.url
            // A recognised share link drops the whole next state, including changes to other tabs.
            if (HomeBrowserUrlUtils.parseShareLink(nextUrl) != null) {
                pendingDiagnosticId.value = nextUrl
                return
            }
        }

        tabState.value = next
        // Loading resets when the selection moves or the selected tab is new; otherwise the
        // current loading state is kept.
        if (oldId != nextId || next.selectedTab.isNewTab) {
            loadingState.value = BrowserLoadingState(nextId)
        }
        updatedAt++
        publishTabs()
        if (diagnostics.isEnabled) {
            val ticket = TabDiagnosticTicket()
            // Both lambdas read updatedAt only when the sink calls them, after the increment
            // above.
            diagnostics.recordTabEvent(
                diagnosticSource,
                { describeTabs(old) },
                { describeTabs(next) },
                ticket,
            )
            diagnosticsSession = ticket
        }
        // Emits only on a real selection change outside tab management. openNewTab and activateTab
        // pass pendingLayout = true, so they never emit here. Example: a plain call moving the
        // selection from tab A to tab B sends ReconciledAction(B).
        if (!pendingLayout && !old.isManagingTabs && !next.isManagingTabs && oldId != nextId) {
            eventSink(ReconciledAction(activeTabId))
        }
        // Runs last, once the flows already hold the new tabs.
        onStateChanged?.invoke()
    }

    /** The diagnostics' view of a tab state: one row per tab with a web URL, the others counted blank. */
    internal fun describeTabs(state: HomeWebBrowserState): TabDiagnosticInput =
        TabDiagnosticInput(
            tabs = state.tabs.filterNot { it.url.isNullOrBlank() }.map { TabDiagnosticRow(it.id) },
            revision = updatedAt,
            blankCount = state.tabs.count { it.url.isNullOrBlank() },
            excludedCount = 0,
        )

    suspend fun awaitChromeCommit(generation: Long) {
        commitGate.await(generation)
    }

    /** The laid-out chrome has taken its new size: the asked-for chrome generation is committed. */
    fun onChromeSizeChanged(size: IntSize) {
        // The size value is ignored: any size change commits.
        commitGate.commit()
    }

    @Throws(WebPageContextException::class)
    suspend fun queryWebView(request: TabTarget): WebPageChatContextPayload {
        // Without an invoker the query fails with WebViewUnavailable.
        val invoker = webViewInvoker
            ?: throw WebPageContextException(WebPageContextError.WebViewUnavailable)
        return invoker(request)
    }

    fun dispatchCommand(command: HomeV2BrowserCommand) {
        // Dismiss bypasses commandsEnabled. The pre-increment numbers the first command 1.
        if (command != HomeV2BrowserCommand.Dismiss && !commandsEnabled()) return
        commandFlow.value = SequencedCommand(++commandSeq, command)
    }

    fun closeTab(id: String) {
        if (commandsEnabled()) {
            if (tabState.value.tabs.any { it.id == id }) {
                // The port does not remove the tab here; the TabTarget only asks eventSink to
                // close it.
                eventSink(TabTarget(id))
            }
        }
    }

    fun openNewTab(): TabTarget {
        val current = tabState.value
        val tab = HomeWebBrowserTab(UUID.randomUUID().toString())
        // The new tab is appended last and selected, with tab management off.
        val next = resolveSelectedTab(tab.id, current.tabs + tab, false)
        applyTabState(next, pendingLayout = true, diagnosticSource = TabDiagnosticSource.NewTab)
        return activeTabId
    }

    fun activateTab(target: TabTarget) {
        val selected = tabState.value.selectedTab
        // Selecting the current tab is a no-op. An unknown id leaves next equal to the current
        // state, so applyTabState returns at its equality check.
        if (selected.id == target.id) return
        var next = tabState.value
        if (next.tabs.any { it.id == target.id }) {
            // Keeps the current tab-management flag.
            next = resolveSelectedTab(target.id, next.tabs, next.isManagingTabs)
        }
        applyTabState(next, pendingLayout = true)
    }

    /** Bumps the chrome generation and records it in the commit gate before notifying. */
    fun setChromeVisible(shown: Boolean) {
        // Repeating the current visibility leaves the generation unchanged. Example: the first
        // change from hidden to shown sets generation 1.
        if (shown == chromeShown) return
        chromeShown = shown
        chromeGeneration = chromeGeneration + 1L
        val generation = chromeGeneration
        commitGate.generation = generation
        commitGate.chromeVisible = shown
        eventSink(ChromeVisibilityChanged(shown))
    }

    fun publishTabs() {
        val selectedId = tabState.value.selectedTab.id
        // A null URL becomes "". Back and forward flags are true only on the selected tab.
        val mapped = tabState.value.tabs.map { tab ->
            TabSummary(
                TabTarget(tab.id),
                tab.title,
                tab.url.orEmpty(),
                tab.id == selectedId && canGoBack,
                tab.id == selectedId && canGoForward,
            )
        }
        tabItems.value = mapped
    }

    fun setScrolling(value: Boolean) {
        // Repeated values are ignored, so one scroll emits at most one end action.
        if (scrolling != value) {
            scrolling = value
            // Only the end of scrolling emits an action: an Ended sample with empty text.
            if (!value) {
                eventSink(ScrolledAction(activeTabId, HomeBrowserScrollSample("", Phase.Ended)))
            }
        }
    }
}
