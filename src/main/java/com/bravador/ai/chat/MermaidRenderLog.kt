@file:JvmMultifileClass
@file:JvmName("ChatMermaidRenderer")

package com.bravador.ai.chat

/**
 * Logs the perf event "mermaid_<outcome>" of the render of [request]; [detail] is read only when
 * the debug log is on. (ChatMermaidRenderer.kt's copy passed the page load as the detail, so the
 * load ran only with debug logging on; its caller now loads itself.)
 */
internal fun registerMermaidRender(
    request: ChatMarkdownMermaidRenderKey,
    outcome: String,
    detail: () -> Any?,
) {
    ChatPerfStats.logPerfEvent("mermaid_$outcome") { "${request.widthPx}px ${detail()}" }
}
