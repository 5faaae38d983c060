/*
 * Finishes one chart render by reading the render state stored on the owner's WebView and writing
 * the result back into that state and the shared bridge, covering its result cache, view pool,
 * handler callbacks and generation counter. Every outcome that is stale or unmeasured returns
 * early and leaves all of that untouched.
 */
package com.bravador.ai.chat

import android.os.SystemClock
import com.bravador.ai.webview.WebViewCleanup

// ---------------------------------------------------------------------------
// Render + measure
// ---------------------------------------------------------------------------

/**
 * Once a chart's page has rendered and this render is still the current one, records the
 * measured height, marks the page loaded, reports `ready` for the request and notifies the
 * owner's listener.
 */
internal class WebViewRenderTask(
    private val owner: ChatWebViewBridge,
    private val generation: Long,
    private val slot: Int,
    private val width: Int,
    private val height: Int,
    private val isDarkTheme: Boolean,
) : Runnable {
    override fun run() {
        val currentWebView = owner.webView ?: return
        val state = currentWebView.findMermaidState() ?: return
        val renderRequest = state.loadRequest ?: return
        // Runs posted for an older generation, a different host, an already loaded or ready page,
        // or a destroyed view do nothing.
        if (!(state.host === owner && state.lastLoadTime == generation && owner.pendingRequestId == generation && !state.ready && !state.pageLoaded && !WebViewCleanup.isDestroyed(currentWebView))) return
        val viewWidth = currentWebView.width
        val readyAtMillis = SystemClock.uptimeMillis()
        // A height counts only if the request accepts this slot at the view's current width; for
        // example, 300 becomes 302, 50 is raised to 120 and 1000 is capped at 840.
        val measured = renderRequest.acceptsLayoutWidth(slot, viewWidth) && width > 0 && height > 0
        val coercedHeight = if (!measured) null else (height + 2).coerceIn(120, 840)
        val image = if (coercedHeight == null) null else ChatMarkdownMermaidSize(
            readyAtMillis,
            coercedHeight,
            isDarkTheme,
        )
        // An unmeasured render stops here, so the page stays unloaded and the listener is not
        // called.
        if (image == null) return
        state.layout = image
        state.pageLoaded = true
        registerMermaidRender(renderRequest, "ready") { "gen=$generation viewport=$slot heightDp=${image.heightDp}" }
        // Because pageLoaded was just set, the view becomes visible unless an atomic host is its
        // parent or the state is already ready.
        currentWebView.alpha = if (currentWebView.parent !is ChatMarkdownMermaidAtomicHost && state.pageLoaded && !state.ready) 1f else 0f
        val bridge = state.bridge
        val singleViewMode = bridge.singleViewMode
        if (!bridge.released) {
            with(bridge.finalizeEntries) {
                // Removing before putting moves an existing key to the newest position, so the
                // trim below drops a different entry.
                remove(renderRequest)
                put(renderRequest, image)
                // Keep the cache bounded by dropping the oldest entry.
                if (size > 128) remove(keys.first())
            }
            if (singleViewMode) bridge.clearActiveView(currentWebView)
            // Only the prepared view is pooled, and its cold timeout is cancelled first so it
            // cannot fire on a recycled view.
            if (bridge.preparedView === currentWebView) {
                bridge.preparedView = null
                bridge.mainHandler.removeCallbacks(bridge.coldTimeoutTask)
                bridge.recycleIntoPool(currentWebView, renderRequest)
            }
            if (singleViewMode) bridge.generationState.intValue += 1
            bridge.scheduleReconcile()
        }
        // The listener is called even when the bridge has been released.
        owner.bridgeListener?.invoke(image)
    }
}
