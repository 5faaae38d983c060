/*
 * Builds lazily evaluated log lines that describe a pinch trace at one of three gesture phases,
 * each tagged with the trace id and sample index. Every invocation reads the card state at that
 * moment, so the text reflects the state when the line is logged, not when the object was
 * constructed.
 */
package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserTab

// mode 0：activated；1：changed；其它：ended。
internal class PinchTraceMessage(
    private val trace: PinchTrace,
    private val cardState: ChatCardState,
    private val tab: HomeWebBrowserTab,
    private val mode: Int,
) : () -> String {
    override fun invoke(): String {
        return when (mode) {
            0 -> {
                // The activated phase reports whether the tab is new, and whether the card holds a
                // pending capture for this tab, which is logged as loadError.
                val phase = cardState.chatCardPhase.name.lowercase()
                val blank = tab.isNewTab
                val loadError = cardState.pendingCaptures[tab.id] != null
                "pinchTrace state-drop trace=${trace.traceId} sample=${trace.sampleIndex} " +
                    "phase=activated cardPhase=$phase blank=$blank loadError=$loadError"
            }
            1 -> {
                val phase = cardState.chatCardPhase.name.lowercase()
                // The changed and ended phases compare the card's captureDeadline with the trace
                // id, and the card's current tab with this tab.
                val traceMatches = cardState.captureDeadline == trace.traceId
                val tabMatches = cardState.currentTabId == tab.id
                "pinchTrace state-drop trace=${trace.traceId} sample=${trace.sampleIndex} " +
                    "phase=changed cardPhase=$phase traceMatches=$traceMatches tabMatches=$tabMatches"
            }
            else -> {
                val phase = cardState.chatCardPhase.name.lowercase()
                val traceMatches = cardState.captureDeadline == trace.traceId
                val tabMatches = cardState.currentTabId == tab.id
                "pinchTrace state-drop trace=${trace.traceId} sample=${trace.sampleIndex} " +
                    "phase=ended cardPhase=$phase traceMatches=$traceMatches tabMatches=$tabMatches"
            }
        }
    }
}
