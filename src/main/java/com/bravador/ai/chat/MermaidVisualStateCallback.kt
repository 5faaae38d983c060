/*
 * WebView calls this once the requested visual state has been drawn. Stale callbacks are dropped
 * when the host is closed, the serial changed, the view was swapped, the expected layout moved or
 * a newer render loaded. Otherwise it marks the host visually ready, logs that, and may commit.
 */
package com.bravador.ai.chat

import android.webkit.WebView

class MermaidVisualStateCallback(
    private val host: ChatMarkdownMermaidAtomicHost,
    private val view: WebView,
    private val expectedKey: ChatMarkdownMermaidSize,
    private val renderId: Long,
    private val renderSeq: Long,
    private val stage: Int
) : WebView.VisualStateCallback() {
    override fun onComplete(requestSerial: Long) {
        // Identity comparison on the view ensures a callback from a replaced WebView cannot affect
        // the current one.
        if (host.closed || host.serial != requestSerial || host.webView !== view || host.expectedLayout != expectedKey) return
        val state = view.findMermaidState() ?: return
        if (state.lastLoadTime != renderId || !host.isResultCurrent()) return
        // If the host is not ready yet, it only refreshes, and visualReady stays unset until a
        // later callback.
        if (!host.isReady()) {
            host.update()
            return
        }
        // 该帧已绘制到屏幕，标记可见就绪；若已设置截止时间则尝试提交
        host.visualReady = true
        registerMermaidRender(
            host.mermaidSession,
            "visual_ready",
            MermaidRenderLogger(renderId, renderSeq, stage, 1)
        )
        if (host.deadline != 0L) host.tryCommit(host.lease)
    }
}
