/*
 * Frees a Mermaid host layout's WebView when that layout is disposed, working on the
 * MermaidRenderCoordinator's shared maps: scheduled attach tasks, waiting layouts, layout-to-view
 * bindings, pooled views and pending demand. It cancels the layout's own pending work first. It
 * then gives the WebView to another layout showing the same content, or prewarms a replacement, or
 * puts the view back in the pool, or recycles it. After a prewarm, pooling or recycling it
 * schedules a reconcile; a handoff returns without one. Other kind values instead build the page
 * or screen dispose handler for the same owner.
 */
package com.bravador.ai.chat

import android.widget.FrameLayout
import com.bravador.ai.webview.WebViewCleanup

/**
 * The kind value picks the behaviour: 0 detaches a layout, 1 builds ChatMermaidPageOnDispose, and
 * any other value builds ChatScreenOnDispose.
 */
internal class WebViewDetacher(
    val owner: MermaidRenderCoordinator,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // For kind 0 the argument must be a FrameLayout; anything else fails the cast with
                // ClassCastException.
                detach(value as FrameLayout)
                Unit
            }
            1 -> ChatMermaidPageOnDispose(owner)
            else -> ChatScreenOnDispose(owner)
        }
    }

    private fun detach(scope: FrameLayout) {
        val owner = this.owner
        val atomicHost = scope as? ChatMarkdownMermaidAtomicHost
        atomicHost?.release()
        val mainHandler = owner.mainHandler
        val activeWebView = owner.singleViewMode
        val waitingLayouts = owner.waitingLayouts
        val scheduledTasks = owner.scheduledTasks
        // The layout's pending attach is removed and its timeout callback cancelled before
        // anything else, so the timeout cannot fire for a layout that is gone.
        val task = scheduledTasks.remove(scope)
        if (task != null) {
            mainHandler.removeCallbacks(task.timeout)
        }
        waitingLayouts.remove(scope)
        val view = owner.layoutViews.remove(scope)
        // A layout with no bound WebView needs nothing further.
        if (view == null) return
        val findMermaidState = view.findMermaidState()
        if (findMermaidState == null || WebViewCleanup.isDestroyed(view)) return
        val bridge = findMermaidState.host
        // Clearing the listeners and callbacks stops the departing layout from getting bridge or
        // render results.
        bridge.bridgeListener = null
        bridge.renderCallback = null
        findMermaidState.callback = null
        val url = findMermaidState.lastUrl
        // A layout with a pending attach task for the same content takes this WebView over directly.
        val handoffCandidate = if (url == null) null else scheduledTasks.entries.firstOrNull { entry ->
            MermaidRenderCoordinator.canReuse(view, entry.value.request.key, entry.value.request.ownerKey)
        }
        // The handoff takes the other layout's scheduled task, cancels that task's timeout, and
        // attaches this WebView to it. This can only happen when the page has a lastUrl.
        if (handoffCandidate != null) {
            val key = handoffCandidate.key
            val pending = handoffCandidate.value
            scheduledTasks.remove(key)
            mainHandler.removeCallbacks(pending.timeout)
            owner.attachView(key, pending.request, view, "handoff")
            return
        }
        // In single-view mode, a view that is active or already loaded, and that has an owner key,
        // can go to a waiting layout that matches its key and is displayable.
        if (activeWebView) {
            if (owner.activeView === view || findMermaidState.pageLoaded) {
                if (findMermaidState.ownerKey != null) {
                    val handoffCandidate2 = waitingLayouts.entries.firstOrNull { entry ->
                        MermaidRenderCoordinator.matchesKey(
                            findMermaidState,
                            entry.value.key,
                            entry.value.ownerKey,
                        ) && owner.isDisplayable(entry.key, entry.value)
                    }
                    if (handoffCandidate2 != null) {
                        val key2 = handoffCandidate2.key
                        val mermaidKey = handoffCandidate2.value
                        waitingLayouts.remove(key2)
                        owner.attachView(
                            key2,
                            mermaidKey,
                            view,
                            if (!findMermaidState.pageLoaded) "handoff_inflight" else "handoff",
                        )
                        return
                    }
                }
            }
        }
        val hostLayout = owner.hostLayout
        // A replacement is prewarmed only when all of these hold: the page has neither loaded nor
        // become ready, the URL is known, the host layout is attached to a window, pooling is on,
        // the coordinator is neither suspended nor released, no view is already prepared, and some
        // demand matches this content. The owner key counts in that match only in single-view
        // mode.
        if (!findMermaidState.pageLoaded && !findMermaidState.ready && url != null && hostLayout != null &&
            hostLayout.isAttachedToWindow() &&
            owner.poolingEnabled && !owner.suspended && !owner.released &&
            owner.preparedView == null &&
            owner.demandList.any { request: MermaidRenderRequest ->
                MermaidRenderCoordinator.matchesKey(
                    findMermaidState,
                    request.key,
                    if (activeWebView) request.ownerKey else null,
                )
            }
        ) {
            // Prewarm a replacement unless a pooled WebView can already serve the same content.
            val hasReusablePooledView = (activeWebView || findMermaidState.ownerKey != null) &&
                owner.pooledViews.any { pooled ->
                    MermaidRenderCoordinator.canReuse(pooled, url, findMermaidState.ownerKey)
                }
            if (!hasReusablePooledView) {
                owner.preparePrewarm(view, hostLayout, url)
                owner.scheduleReconcile()
                // Prewarming takes the place of recycling here, so this view is not pooled or
                // recycled.
                return
            }
        }
        // Only a loaded page that is not yet ready and has a URL goes back into the pool; every
        // other view is recycled.
        if (owner.poolingEnabled && !owner.released && !owner.suspended && !findMermaidState.ready && findMermaidState.pageLoaded && url != null) {
            owner.recycleIntoPool(view)
        } else {
            owner.recycleWebView(view)
        }
        owner.scheduleReconcile()
    }
}
