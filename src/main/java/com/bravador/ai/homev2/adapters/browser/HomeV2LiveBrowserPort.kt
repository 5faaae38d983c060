package com.bravador.ai.homev2.adapters.browser

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import browsertabs.newBrowserTab

import com.bravador.ai.analyze.AnalyticsTracker
import com.bravador.ai.browser.diagnostics.DiagnosticSink
import com.bravador.ai.browser.diagnostics.NoOpTabDiagnosticObserver
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.browser.diagnostics.TabDiagnosticTicket
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample.Phase
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.homev2.container.effects.BrowserEffectAction
import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand
import com.bravador.ai.homev2.input.BrowserLoadingState
import com.bravador.ai.webcontext.WebPageContextError
import com.bravador.ai.webcontext.WebPageContextException

import homev2model.ChromeVisibilityChanged
import app.home.state.ReconciledAction
import app.home.state.ScrolledAction
import app.home.state.TabSummary
import app.home.state.TabTarget
import homev2model.WebViewRequest

import java.util.UUID

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Bridges browser tab state to Home V2: tab state lives in Compose state, tabs and loading are
 * published as StateFlows, and user actions leave through eventSink.
 */
class HomeV2LiveBrowserPort(
    private val container: BrowserEffectAction,
) {
    private val querySink: (String) -> Unit = AnalyticsTracker::trackQuery
    var diagnostics: DiagnosticSink = NoOpTabDiagnosticObserver
    private val pendingDiagnosticId = mutableStateOf(null as String?)
    private val tabState = UUID.randomUUID().toString().let { id ->
        mutableStateOf(
            HomeWebBrowserState.addTabWithRandomId(
                HomeWebBrowserState(id, listOf(newBrowserTab(id)), false),
            ),
        )
    }
    private val loadingState = MutableStateFlow(BrowserLoadingState())
    val loadingStateView = loadingState.asStateFlow()
    private val tabItems = MutableStateFlow<List<TabSummary>>(emptyList())
    val tabItemsView = tabItems.asStateFlow()
    var eventSink: (Any) -> Unit = {}
    private val commandFlow = MutableStateFlow<SequencedCommand?>(null)
    val commandFlowView = commandFlow.asStateFlow()
    var commandsEnabled: () -> Boolean = { false }
    var onBack: () -> Unit = {}
    var canGoBack by mutableStateOf(false)
    var onForward: () -> Unit = {}
    var canGoForward by mutableStateOf(false)
    var pendingAction: () -> Unit = {}
    var reloading by mutableStateOf(false)
    var topChromeHeight by mutableStateOf(0)
    var bottomChromeHeight by mutableStateOf(0)
    private var chromeVisible by mutableStateOf(false)
    var chromeGeneration by mutableStateOf(0L)
        private set
    private val commitGate = HomeV2ChromeCommitGate()

    var attached = false
    var diagnosticsSession: TabDiagnosticTicket? = null
        private set
    private var commandSeq = 0L
    var updatedAt = 0L
        private set
    var activeId: String? = null
    var loading = false
    var visible = false
    var webViewInvoker: (suspend (WebViewRequest) -> Any?)? = null
    private var scrolling = false

    /**
     * Runs after the property initializers above, so the seeded tabs reach tabItemsView before any
     * change is applied.
     */
    init {
        publishTabs()
    }

    val browserState: HomeWebBrowserState
        get() = tabState.value

    /**
     * Throws IllegalArgumentException when no tab is selected.
     */
    val activeTabId: String
        get() = requireNotNull(tabState.value.selectedTab()).id

    /**
     * Replaces the tab state. A change of the selected URL that [HomeBrowserUrlUtils] intercepts
     * is parked in [pendingDiagnosticId] instead of being applied.
     */
    fun applyTabState(
        next: HomeWebBrowserState,
        pendingLayout: Boolean = false,
        diagnosticSource: TabDiagnosticSource = TabDiagnosticSource.Unknown,
    ) {
        val nextId = next.selectedId
        val old = tabState.value
        // An equal state is a no-op: no counter bump, no publish, no diagnostics, no event.
        if (old == next) return
        val oldId = old.selectedId
        // Interception is checked only when the selected URL changes; an unchanged URL goes
        // straight through.
        if (old.selectedTab()?.url != next.selectedTab()?.url) {
            val nextUrl = next.selectedTab()?.url
            if (HomeBrowserUrlUtils.externalTargetOf(nextUrl) != null) {
                pendingDiagnosticId.value = nextUrl
                return
            }
        }

        tabState.value = next
        // Loading state restarts for the new selection, or when the selected tab is a new tab.
        if (oldId != nextId || next.selectedTab()?.isNewTab == true) {
            loadingState.value = BrowserLoadingState(nextId)
        }
        updatedAt++
        publishTabs()
        // A ticket is stored only while diagnostics are enabled; otherwise the previous session
        // ticket stays.
        if (diagnostics.isEnabled) {
            val ticket = TabDiagnosticTicket()
            diagnostics.recordTabEvent(
                diagnosticSource,
                TabStateDescriber(old, this, 0),
                TabStateDescriber(next, this, 1),
                ticket,
            )
            diagnosticsSession = ticket
        }
        // Reconciliation is sent only for a changed selection outside layout work and outside tab
        // management. activeTabId already reads the new state here.
        if (!pendingLayout && !old.managingTabs && !next.managingTabs && oldId != nextId) {
            eventSink(ReconciledAction(activeTabId))
        }
    }

    suspend fun awaitChromeCommit(generation: Long) {
        commitGate.await(generation)
    }

    @Throws(WebPageContextException::class)
    suspend fun queryWebView(request: String): Any? {
        val invoker = webViewInvoker
            ?: throw WebPageContextException(WebPageContextError.WebViewUnavailable)
        return invoker(WebViewRequest(request))
    }

    fun dispatchCommand(command: HomeV2BrowserCommand) {
        // Dismiss is the only command let through while commands are disabled.
        if (command != HomeV2BrowserCommand.Dismiss && !commandsEnabled()) return
        // Sequence numbers start at 1 and rise per accepted command, so collectors can tell
        // repeated dispatches apart.
        commandFlow.value = SequencedCommand(++commandSeq, command)
    }

    /**
     * Ignored while commands are disabled or when the id is not among the current tabs.
     */
    fun closeTab(id: String) {
        if (commandsEnabled()) {
            if (tabState.value.tabs.any { it.id == id }) {
                eventSink(TabTarget(id))
            }
        }
    }

    fun openNewTab(): String {
        val current = tabState.value
        val tab = newBrowserTab(UUID.randomUUID().toString())
        // The new tab is appended after the existing tabs, with tab management off.
        val next = resolveSelectedTab(tab.id, current.tabs + tab, false)
        applyTabState(next, pendingLayout = true, diagnosticSource = TabDiagnosticSource.NewTab)
        // Read back from state, so it is the previous selection if the change was parked.
        return activeTabId
    }

    fun activateTab(target: String) {
        val selected = tabState.value.selectedTab()
        if (selected?.id == target) return
        var next = tabState.value
        // An unknown target leaves the state unchanged, and applyTabState then returns early on
        // equality.
        if (next.tabs.any { it.id == target }) {
            next = resolveSelectedTab(target, next.tabs, next.managingTabs)
        }
        applyTabState(next, pendingLayout = true)
    }

    /** Bumps the chrome generation and records it in the commit gate before notifying. */
    fun setChromeVisible(shown: Boolean) {
        // Only a real change bumps the generation. Example: two toggles starting from generation 0
        // leave generation 2.
        if (shown == chromeVisible) return
        chromeVisible = shown
        chromeGeneration = chromeGeneration + 1L
        val generation = chromeGeneration
        commitGate.generation = generation
        commitGate.chromeVisible = shown
        eventSink(ChromeVisibilityChanged(shown))
    }

    fun publishTabs() {
        val mapped = tabState.value.tabs.map { tab ->
            val url = if (tab.url.isNullOrBlank()) tab.fallbackUrl.orEmpty() else tab.url.orEmpty()
            TabSummary(
                tab.id,
                tab.title,
                url,
                tab.id == activeId && loading,
                tab.id == activeId && visible,
            )
        }
        tabItems.value = mapped
    }

    fun setScrolling(value: Boolean) {
        if (scrolling != value) {
            scrolling = value
            // Only the end of scrolling emits an action: a Reset sample with empty text.
            if (!value) {
                eventSink(ScrolledAction(activeTabId, HomeBrowserScrollSample("", Phase.Reset)))
            }
        }
    }
}
