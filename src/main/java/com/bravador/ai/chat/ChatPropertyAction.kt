/*
 * Turns one boolean into a function whose numeric kind chooses the effect. Kind 0 applies a pin to
 * a ChatState2, 1 sets the semantics selected flag, 2 sets Mermaid diagram visibility, and 3
 * returns the flag itself. Any other kind sets a content description chosen by the flag.
 */
package com.bravador.ai.chat

import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected

class ChatPropertyAction(
    val enabled: Boolean,
    val kind: Int,
) : (Any?) -> Any {
    /**
     * Each branch hard-casts the argument, so passing the wrong type for the kind throws
     * ClassCastException. Kind 2 skips any FrameLayout that is not a
     * ChatMarkdownMermaidAtomicHost.
     */
    override fun invoke(state: Any?): Any =
        when (this.kind) {
            0 -> `SessionHistoryController$updateHistorySessionPin$2`.applyPin(this.enabled, state as ChatState2)
            1 -> {
                (state as SemanticsPropertyReceiver).selected = this.enabled
                Unit
            }
            2 -> {
                ((state as FrameLayout) as? ChatMarkdownMermaidAtomicHost)?.diagramVisible = this.enabled
                Unit
            }
            3 -> this.enabled
            else -> {
                (state as SemanticsPropertyReceiver).contentDescription =
                    if (this.enabled) "上下文" else "切为上下文"
                Unit
            }
        }
}
