/*
 * Builds the container view for a Mermaid diagram and ties it to a shared WebView pool. When
 * requestId is non-null, it creates an atomic host whose callbacks write Compose state, and it
 * stores that host in atomicHost. Otherwise it creates a plain FrameLayout. It then tries, in
 * order, to reuse a ready display, to wait while another pool WebView still shows the same source,
 * or to acquire from the pool. If the pool reports oomReleased, none of these run and hasError is
 * set.
 */
package com.bravador.ai.chat

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref

class ChatMarkdownMermaidViewFactory(
    private val requestId: Int?,
    private val sourceKey: ChatMarkdownMermaidRenderKey,
    private val source: String?,
    private val onRetry: () -> Unit,
    private val hostView: View,
    private val viewportWidthPx: State<Int?>,
    private val pool: MermaidWebViewPool,
    private val availableWidthPx: State<Int?>,
    private val renderReady: MutableState<Boolean>,
    private val atomicHost: MutableState<ChatMarkdownMermaidAtomicHost?>,
    private val hasError: MutableState<Boolean>,
    private val density: Float,
    private val visibleHeightPx: State<Int?>,
    private val isVisible: MutableState<Boolean>,
) : ((Context) -> FrameLayout) {

    override fun invoke(context: Context): FrameLayout {
        val _hostContainer: FrameLayout = if (requestId != null) {
            ChatMarkdownMermaidAtomicHost(
                context,
                sourceKey,
                source,
                requestId,
                onRetry,
                { viewportWidthPx.value },
                { pool.onHostInteraction(sourceKey) },
                { availableWidthPx.value },
                { renderReady.value = it },
                {
                    // On host failure, whatever host atomicHost holds at that moment goes back to
                    // the pool before the error flag is raised.
                    atomicHost.value?.let { host -> pool.releaseHost(host) }
                    hasError.value = true
                },
                { hostView.parent?.requestDisallowInterceptTouchEvent(it) },
            ).also {
                // The host is stored as soon as it is built, so the failure callback above can
                // find it and release it.
                atomicHost.value = it
            }
        } else {
            FrameLayout(context)
        }

        // A mutable holder lets the onDisplayReady lambda record that it has already fired.
        val _displayReady = Ref.BooleanRef()

        val _attachSuccess = if (pool.oomReleased) {
            false
        } else {
            // Ready applies minimumHeight only the first time, using visibleHeightPx or 0 when
            // that is unknown. Failed hides the container and clears isVisible without setting
            // hasError. Closed removes the children and sets hasError.
            val _displayParams = DisplayRequest(
                sourceKey = sourceKey,
                source = source,
                onDisplayReady = {
                    if (!_displayReady.element) {
                        _displayReady.element = true
                        _hostContainer.minimumHeight = visibleHeightPx.value ?: 0
                    }
                },
                onDisplayFailed = {
                    isVisible.value = false
                    _hostContainer.visibility = View.GONE
                },
                onDisplayClosed = {
                    _hostContainer.removeAllViews()
                    hasError.value = true
                },
            )
            if (!pool.tryReuseReadyDisplay(_hostContainer, _displayParams)) {
                // A handoff is looked for only when source is non-null. A null source always goes
                // straight to acquirePool.
                val handoffWebView = if (source != null) {
                    pool.webViews.values.firstOrNull { MermaidWebViewPool.isShowingSource(it, sourceKey, source) }
                } else {
                    null
                }
                if (handoffWebView == null) {
                    pool.acquirePool(_hostContainer, _displayParams)
                } else {
                    // Another WebView still shows this source; wait for its handoff before acquiring.
                    val deferredAcquire = Runnable { pool.retryDeferredDisplay(_hostContainer) }
                    // The pending display is keyed by its host container so that
                    // retryDeferredDisplay can find its parameters after the 32ms delay.
                    pool.shortDeferredDisplays[_hostContainer] = PendingShortDisplay(_displayParams, deferredAcquire)
                    pool.mainHandler.postDelayed(deferredAcquire, 32L)
                    registerMermaidRender(sourceKey, "handoff_wait") { emptyMap() }
                    // Waiting for a handoff counts as a successful attach, so hasError stays false
                    // on this path.
                    true
                }
            } else {
                true
            }
        }
        // hasError is raised here only when the pool has been OOM-released. A false result from
        // tryReuseReadyDisplay falls through to the handoff or acquire path, which counts as
        // attached.
        if (!_attachSuccess) {
            hasError.value = true
        }

        return _hostContainer
    }
}
