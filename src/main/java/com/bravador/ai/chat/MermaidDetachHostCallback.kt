/*
 * Tears down the coordinator's per-host rendering state when its current host layout detaches,
 * then recycles every pooled WebView and empties the pool.
 */
package com.bravador.ai.chat

import android.widget.FrameLayout
import android.webkit.WebView

private class MermaidDetachHostCallback(
    private val coordinator: MermaidRenderCoordinator,
) : (FrameLayout) -> Unit {
    override fun invoke(host: FrameLayout) {
        // Uses reference identity, so detaching any other host leaves the coordinator untouched.
        if (coordinator.hostLayout !== host) return
        coordinator.hostLayout = null
        // Reset caches and pending work once the host is gone.
        coordinator.activeCache = ResourceCache(17)
        coordinator.spareCache = ResourceCache(17)
        coordinator.renderState = RenderJobQueue()
        coordinator.updateDemand(emptyList())
        coordinator.pooledViews.forEach { view: WebView -> coordinator.recycleWebView(view) }
        coordinator.pooledViews.clear()
    }
}
