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
import java.util.WeakHashMap

/** MermaidWebViewPool is the coordinator's other name in the tree (same pool, same members). */
typealias MermaidWebViewPool = MermaidRenderCoordinator

/**
 * Keeps the message list's Mermaid charts prepared: which charts the list wants ([demandList]),
 * which of them are ready ([readyKeys]) and the pooled WebViews that show rendered charts
 * ([pooledViews], at most [maxPoolSize]). Reconciles on the main thread; lifecycle, scrolling,
 * memory pressure and the host's attachment gate the work.
 */
class MermaidRenderCoordinator(val maxPoolSize: Int = 3) {
    /** Whether the off-screen host is attached and the screen shows the list. */
    class HostState {
        var isAttached by mutableStateOf(false)
        var isVisible by mutableStateOf(false)
    }

    val mainHandler = Handler(Looper.getMainLooper())
    val hostState = HostState()

    /** Bumped whenever readiness or the pool changes, so readers in snapshots re-evaluate. */
    val generationState = mutableIntStateOf(0)

    var demandList: List<ChatMarkdownMermaidPreparation> = emptyList()
        private set

    /** In insertion order, bounded to [MAX_READY_KEYS] (the oldest leave first). */
    val readyKeys = LinkedHashSet<ChatMarkdownMermaidPreparation>()
    val pooledViews = ArrayList<WebView>()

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
        // Pooled views beyond the pool size go, those showing undemanded charts first.
        while (pooledViews.size > maxPoolSize) {
            val spare = pooledViews.firstOrNull { view ->
                demandList.none { isRendered(view, it.key.source, it.key) }
            } ?: pooledViews.first()
            pooledViews.remove(spare)
            recycleWebView(spare)
            changed = true
        }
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
        updateDemand(emptyList())
        pooledViews.toList().forEach(::recycleWebView)
        pooledViews.clear()
    }

    /** Keeps a WebView that shows [key] in the pool for demanded charts (not under memory pressure). */
    fun recycleIntoPool(view: WebView, key: ChatMarkdownMermaidRenderKey) {
        if (released || lowMemory) {
            recycleWebView(view)
            return
        }
        shownKeys[view] = key
        pooledViews.remove(view)
        pooledViews.add(view)
        needsClear = true
        generationState.intValue += 1
        scheduleReconcile()
    }

    /** Takes the view out of its parent and the pool, and destroys it. */
    fun recycleWebView(view: WebView) {
        shownKeys.remove(view)
        pooledViews.remove(view)
        (view.parent as? ViewGroup)?.removeView(view)
        view.stopLoading()
        view.destroy()
    }

    /** Drops every prepared chart and pooled view; the next resume prepares again. */
    fun clearAll() {
        val views = pooledViews.toList()
        pooledViews.clear()
        views.forEach(::recycleWebView)
        readyKeys.clear()
        if (!isResumed) needsReload = true
        generationState.intValue += 1
    }

    fun destroy() {
        if (released) return
        clearAll()
        released = true
        demandList = emptyList()
        mainHandler.removeCallbacks(reconcileTask)
        reconcilePosted = false
        hostLayout = null
    }

    companion object {
        private const val MAX_READY_KEYS = 128

        /** What each pooled WebView shows (weak: a destroyed view leaves with its last reference). */
        private val shownKeys = WeakHashMap<WebView, ChatMarkdownMermaidRenderKey>()

        /** Whether [webView] shows the chart of [source] rendered for [key]. */
        @JvmStatic
        fun isRendered(webView: WebView, source: String, key: ChatMarkdownMermaidRenderKey): Boolean {
            val shown = shownKeys[webView] ?: return false
            return shown == key && shown.source == source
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
