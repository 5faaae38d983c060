package com.bravador.ai.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import com.bravador.ai.webview.WebViewCleanup

/** MermaidWebViewPool is the coordinator's other name in the tree (same pool, same members). */
typealias MermaidWebViewPool = MermaidRenderCoordinator

/**
 * Keeps the message list's Mermaid charts prepared: which charts the list wants ([demandList]),
 * which of them are ready ([readyKeys]) and the pooled WebViews that show rendered charts
 * ([pooledViews], at most [maxPoolSize]). Reconciles on the main thread; lifecycle, scrolling,
 * memory pressure and the host's attachment gate the work.
 */
class MermaidRenderCoordinator(
    val maxPoolSize: Int = 3,
    /** Loads one chart at a time ([activeView]); other chart blocks wait for it to finish. */
    @JvmField val singleViewMode: Boolean = false,
) {
    /** Whether the off-screen host is attached and the screen shows the list. */
    class HostState {
        var isAttached by mutableStateOf(false)
        var isVisible by mutableStateOf(false)
    }

    val mainHandler = Handler(Looper.getMainLooper())
    val hostState = HostState()

    /** Bumped whenever readiness or the pool changes, so readers in snapshots re-evaluate. */
    @JvmField val generationState = mutableIntStateOf(0)

    var demandList: List<ChatMarkdownMermaidPreparation> = emptyList()
        private set

    /** In insertion order, bounded to [MAX_READY_KEYS] (the oldest leave first). */
    @JvmField val readyKeys = LinkedHashSet<ChatMarkdownMermaidPreparation>()
    val pooledViews = ArrayList<WebView>()

    /** Demanded charts whose preparation started (rendered or given up), so none starts twice. */
    val renderedKeys = LinkedHashSet<ChatMarkdownMermaidPreparation>()

    /** The measured size of each chart a page reported ready, newest last, at most [MAX_READY_KEYS]. */
    val finalizeEntries = LinkedHashMap<ChatMarkdownMermaidRenderKey, ChatMarkdownMermaidSize>()

    /** Chart blocks (atomic hosts) on screen: the view each shows, and those waiting for one. */
    @JvmField val layoutViews = LinkedHashMap<FrameLayout, WebView>()
    val waitingLayouts = LinkedHashMap<FrameLayout, ChatMarkdownMermaidPreparation>()
    private val failureCallbacks = HashMap<FrameLayout, (Boolean) -> Unit>()

    /** The view rendering a demanded chart in the off-screen host; it joins the pool once ready. */
    @JvmField var preparedView: WebView? = null

    /** Single-view mode: the view whose page is loading in a chart block. */
    @JvmField var activeView: WebView? = null

    /** Gives up on a prepared view whose page never answered. */
    val coldTimeoutTask = Runnable {
        cancelPreparedView()
        scheduleReconcile()
    }

    var hostLayout: FrameLayout? = null
        set(value) {
            field = value
            hostState.isAttached = value?.isAttachedToWindow == true
        }

    var released = false
        private set
    var isResumed = false
        set(value) {
            field = value
            hostState.isVisible = value
            // Memory pressure holds pooling back until the screen resumes again.
            if (value) lowMemory = false
        }
    var needsReload = false
    var needsClear = false
    var lowMemory = false
    private var scrolling = false
    private var readScrolling: () -> Boolean = { false }
    private var reconcilePosted = false
    private val reconcileTask = Runnable {
        reconcilePosted = false
        reconcile()
    }

    fun updateDemand(demand: List<ChatMarkdownMermaidPreparation>) {
        if (released || demand == demandList) return
        demandList = demand
        scheduleReconcile()
    }

    fun updateScrolling(isScrolling: Boolean) {
        if (scrolling == isScrolling) return
        scrolling = isScrolling
        // Work held back while scrolling resumes once the list settles.
        if (!isScrolling) scheduleReconcile()
    }

    /** Posts one reconcile; repeated calls before it runs coalesce. */
    fun scheduleReconcile() {
        if (released || reconcilePosted) return
        reconcilePosted = true
        mainHandler.post(reconcileTask)
    }

    private fun reconcile() {
        if (released) return
        hostState.isAttached = hostLayout?.isAttachedToWindow == true
        // Held back while paused or scrolling, and after a clear while paused (until resumed again).
        if (!isResumed || scrolling || readScrolling() || needsReload) return
        var changed = false
        // A demanded chart shown by a pooled view is ready.
        for (preparation in demandList) {
            if (preparation !in readyKeys &&
                pooledViews.any { isRendered(it, preparation.key.source, preparation.key) }
            ) {
                readyKeys.add(preparation)
                changed = true
            }
        }
        while (readyKeys.size > MAX_READY_KEYS) readyKeys.remove(readyKeys.first())
        assignWaiting()
        prepareNext()
        if (trimPool()) changed = true
        if (changed) {
            needsClear = true
            generationState.intValue += 1
        }
    }

    /**
     * The 1dp off-screen host the pooled views live in; its first attach starts a reconcile.
     * [diskCacheAvailable] is for the preview disk cache's path, which waits with the static previews.
     */
    fun createPreparationView(
        context: Context,
        readScrolling: () -> Boolean,
        diskCacheAvailable: () -> Boolean,
    ): FrameLayout {
        this.readScrolling = readScrolling
        val layout = FrameLayout(context)
        layout.addOnAttachStateChangeListener(AttachOnceListener(layout, this, 0))
        hostLayout = layout
        return layout
    }

    /** Only the current host may reset: its demand and pooled views go with it. */
    fun releasePreparationView(view: FrameLayout) {
        if (hostLayout !== view) return
        hostLayout = null
        readScrolling = { false }
        cancelPreparedView()
        updateDemand(emptyList())
        pooledViews.toList().forEach(::recycleWebView)
        pooledViews.clear()
    }

    /** Pooled views beyond the pool size go, those showing undemanded charts first; true when any went. */
    private fun trimPool(): Boolean {
        var trimmed = false
        while (pooledViews.size > maxPoolSize) {
            val spare = pooledViews.firstOrNull { view ->
                demandList.none { isRendered(view, it.key.source, it.key) }
            } ?: pooledViews.first()
            pooledViews.remove(spare)
            recycleWebView(spare)
            trimmed = true
        }
        return trimmed
    }

    /** Keeps a WebView that shows [key] in the pool for demanded charts (not under memory pressure). */
    fun recycleIntoPool(view: WebView, key: ChatMarkdownMermaidRenderKey) {
        val state = view.findMermaidState()
        if (released || lowMemory || state == null || state.loadRequest != key || !state.pageLoaded || state.ready) {
            recycleWebView(view)
            return
        }
        state.host.bridgeListener = null
        state.host.renderCallback = null
        (view.parent as? ViewGroup)?.removeView(view)
        pooledViews.remove(view)
        pooledViews.add(view)
        // Trimmed here too: a page's own pool has no lifecycle observer, so its reconcile never runs.
        trimPool()
        needsClear = true
        generationState.intValue += 1
        scheduleReconcile()
    }

    /** Takes the view out of its parent and the pool, and destroys it. */
    fun recycleWebView(view: WebView) {
        pooledViews.remove(view)
        if (preparedView === view) preparedView = null
        view.findMermaidState()?.let { state ->
            state.detach(view)
            state.host.pendingRequestId = 0L
            state.host.webView = null
        }
        WebViewCleanup.destroy(view)
        clearActiveView(view)
    }

    /** Single-view mode: [view] no longer loads, so a waiting chart block may start. */
    fun clearActiveView(view: WebView) {
        if (activeView !== view) return
        activeView = null
        assignWaiting()
    }

    /** Drops the prepared view (its page failed or never answered). */
    fun cancelPreparedView() {
        val view = preparedView ?: return
        preparedView = null
        mainHandler.removeCallbacks(coldTimeoutTask)
        recycleWebView(view)
    }

    /**
     * A chart block's host asks for a view showing [request]: a pooled one already rendered for it,
     * else a new one that loads the chart's page inside the host. [onRenderFailed] hears the page's
     * failure (the chart's syntax is not supported).
     */
    fun attachHost(host: FrameLayout, request: ChatMarkdownMermaidPreparation, onRenderFailed: (Boolean) -> Unit) {
        if (released) return
        failureCallbacks[host] = onRenderFailed
        waitingLayouts[host] = request
        assignWaiting()
    }

    /** The chart block left: its view goes back to the pool when its page is rendered. */
    fun releaseHost(host: FrameLayout) {
        (host as? ChatMarkdownMermaidAtomicHost)?.release()
        waitingLayouts.remove(host)
        failureCallbacks.remove(host)
        val view = layoutViews.remove(host) ?: return
        val key = view.findMermaidState()?.loadRequest
        if (key != null && !WebViewCleanup.isDestroyed(view)) recycleIntoPool(view, key) else recycleWebView(view)
        clearActiveView(view)
    }

    /** Hands each waiting chart block a pooled view that shows its chart, else starts its page. */
    private fun assignWaiting() {
        if (released) return
        for ((host, request) in waitingLayouts.entries.toList()) {
            val pooled = pooledViews.firstOrNull { canReuse(it, request.key, request.ownerKey) }
            if (pooled != null) {
                attachView(host, request, pooled, "reuse")
                continue
            }
            if (singleViewMode && activeView != null) return
            val view = newMermaidView(host.context)
            if (singleViewMode) activeView = view
            attachView(host, request, view, "cold")
            startRender(view, request)
        }
    }

    /** Moves [view] into the chart block [host]; the page's ready and failure callbacks reach it. */
    fun attachView(host: FrameLayout, request: ChatMarkdownMermaidPreparation, view: WebView, reason: String) {
        waitingLayouts.remove(host)
        pooledViews.remove(view)
        if (preparedView === view) cancelPreparedView()
        (view.parent as? ViewGroup)?.removeView(view)
        layoutViews[host] = view
        val bridge = view.requireMermaidState().host
        bridge.bridgeListener = { (host as? ChatMarkdownMermaidAtomicHost)?.adoptLoadedPage() }
        bridge.renderCallback = failureCallbacks[host]
        host.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        registerMermaidRender(request.key, "attach_$reason") { "owner=${request.ownerKey}" }
    }

    /** Renders the first demanded chart not yet prepared in the off-screen host, one at a time. */
    private fun prepareNext() {
        val layout = hostLayout ?: return
        if (preparedView != null || lowMemory || !layout.isAttachedToWindow) return
        val next = demandList.firstOrNull { request ->
            request !in renderedKeys && request !in readyKeys &&
                pooledViews.none { canReuse(it, request.key, request.ownerKey) } &&
                layoutViews.values.none { matchesKey(it.requireMermaidState(), request.key, request.ownerKey) }
        } ?: return
        renderedKeys.add(next)
        while (renderedKeys.size > MAX_READY_KEYS) renderedKeys.remove(renderedKeys.first())
        val view = newMermaidView(layout.context)
        preparedView = view
        layout.addView(view, FrameLayout.LayoutParams(next.key.widthPx, ViewGroup.LayoutParams.MATCH_PARENT))
        startRender(view, next)
        mainHandler.postDelayed(coldTimeoutTask, COLD_TIMEOUT_MS)
    }

    /** A chart WebView with its bridge ("BravadorMarkdownAndroid", the name the page calls) and state. */
    private fun newMermaidView(context: Context): WebView {
        val view = createMermaidWebView(context)
        val bridge = ChatWebViewBridge()
        bridge.webView = view
        view.tag = ChatWebViewState(bridge, this)
        view.addJavascriptInterface(bridge, "BravadorMarkdownAndroid")
        return view
    }

    /** Loads [request]'s page under a new generation once the view has the key's width. */
    private fun startRender(view: WebView, request: ChatMarkdownMermaidPreparation) {
        val state = view.requireMermaidState()
        val generation = mermaidRenderGeneration.incrementAndGet()
        state.detach(view)
        state.loadRequest = request.key
        state.lastUrl = request.ownerKey
        state.lastLoadTime = generation
        state.pageLoaded = false
        state.ready = false
        state.layout = null
        state.host.pendingRequestId = generation
        state.host.awaitLayoutAndRender(view, state, request.key, generation, buildHtmlForGeneration(request.key, generation))
    }

    /** Drops every prepared chart and pooled view; the next resume prepares again. */
    fun clearAll() {
        cancelPreparedView()
        renderedKeys.clear()
        val views = pooledViews.toList()
        pooledViews.clear()
        views.forEach(::recycleWebView)
        readyKeys.clear()
        if (!isResumed) needsReload = true
        generationState.intValue += 1
    }

    fun destroy() {
        if (released) return
        layoutViews.keys.toList().forEach(::releaseHost)
        waitingLayouts.clear()
        clearAll()
        released = true
        demandList = emptyList()
        mainHandler.removeCallbacks(reconcileTask)
        reconcilePosted = false
        hostLayout = null
    }

    companion object {
        private const val MAX_READY_KEYS = 128
        private const val COLD_TIMEOUT_MS = 10_000L

        /** Whether [webView] shows the chart of [source] rendered for [key]. */
        @JvmStatic
        fun isRendered(webView: WebView, source: String, key: ChatMarkdownMermaidRenderKey): Boolean {
            val state = webView.findMermaidState() ?: return false
            return state.pageLoaded && !state.ready && state.loadRequest == key && key.source == source
        }

        /** Whether [state] loads or shows [key] for [ownerKey] (any owner when null). */
        @JvmStatic
        fun matchesKey(state: ChatWebViewState, key: ChatMarkdownMermaidRenderKey, ownerKey: String?): Boolean =
            !state.ready && state.loadRequest == key && (ownerKey == null || state.lastUrl == ownerKey)

        /** Whether [webView] shows [key] rendered for [ownerKey] and may be handed to a chart block. */
        @JvmStatic
        fun canReuse(webView: WebView, key: ChatMarkdownMermaidRenderKey, ownerKey: String?): Boolean {
            val state = webView.findMermaidState() ?: return false
            return state.pageLoaded && matchesKey(state, key, ownerKey)
        }
    }
}

/**
 * Follows [owner]'s lifecycle (resumed and [enabled]: prepare; otherwise clear) and the system's
 * memory pressure; the result removes both and clears what is still prepared.
 */
internal fun mermaidPreparationDeduplicatedStart(
    owner: Lifecycle,
    context: Context,
    controller: MermaidRenderCoordinator,
    enabled: Boolean,
): DisposableEffectResult {
    val observer = ResumedStateObserver(controller, enabled, owner)
    val memoryObserver = MemoryPressureObserver(controller)
    // Adding the observer replays the lifecycle up to its current state.
    owner.addObserver(observer)
    context.registerComponentCallbacks(memoryObserver)
    return MermaidDisposeEffect(context, memoryObserver, owner, observer, controller)
}

/** Forwards "not [enabled]" (the list scrolls) to [controller] until cancelled. */
internal suspend fun ChatMarkdownMermaidPreparationHostEffect(
    enabled: () -> Boolean,
    controller: MermaidRenderCoordinator,
) {
    ChatMarkdownMermaidScrollWatcher(mutableStateOf({ !enabled() }), controller).run()
}
