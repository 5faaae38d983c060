/*
 * Runs one of five input-bar actions chosen by kind, casting first and second to the types that
 * branch needs; a wrong pairing throws ClassCastException. Kind 0 submits and resets the
 * browser-collapse state machine, or only hides the keyboard of a focused WebView while a sync is
 * pending. Kinds 1 and 2 apply a chosen item or clear the plus sheet and attachments, kind 3
 * focuses the field, and every other kind expands the suggestion list. Every branch returns Unit.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bravador.ai.chat.ChatComposerHelper
import com.bravador.ai.chat.ChatComposerPlusSheetState
import com.bravador.ai.homev2.layout.WebViewFocusTracker

class HomeInputAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val state = first as HomeV2InputState
                val focusTracker = second as WebViewFocusTracker?
                if (state.stateSyncer.pending) {
                    val focusedWebView = focusTracker
                        ?.registeredViews
                        ?.keys
                        ?.firstOrNull { it.isAttachedToWindow && it.hasFocus() }
                    if (focusedWebView != null) {
                        ViewCompat.getWindowInsetsController(focusedWebView)
                            ?.hide(WindowInsetsCompat.Type.ime())
                    }
                    return Unit
                }
                // The nonce is bumped before the machine is reset, so observers see the send
                // before the collapse motion.
                state.incrementSendNonce()
                val machine = state.stateSyncer
                machine.snapPending = false
                // A new generation lets work started under the previous one be told apart from
                // work started now.
                machine.bumpGeneration()
                machine.dismissed = false
                machine.attachedTab = null
                val animation = machine.animation
                // Publish only when resetting the target actually changed it
                val previousTarget = animation.targetState
                // A running animation means the collapse is reversed midway rather than started
                // fresh.
                val reverse = animation.runningJob != null
                animation.run { startValue = null; endValue = null; setTarget(0f) }
                // Example: target 1f with a job running publishes Reverse; a target already at 0f
                // publishes nothing.
                if (animation.targetState != previousTarget) {
                    machine.publish(
                        if (reverse) HomeV2BrowserCollapseMotion.Reverse
                        else HomeV2BrowserCollapseMotion.Animate,
                    )
                }
            }
            1 -> {
                val ui = first as InputUiState
                val item = second as InputItem
                ui.onItemChanged(item)
                // Clearing the suggestion after applying the item leaves no stale highlight.
                ui.setSelectedSuggestion(null)
            }
            2 -> {
                val plusSheetState = first as MutableState<ChatComposerPlusSheetState>
                val contextAttachmentKeys = second as MutableState<Set<Any?>>
                // Both states are reset together so the sheet and its attachment keys cannot
                // disagree.
                plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
                contextAttachmentKeys.value = emptySet()
            }
            3 -> {
                val focusRequester = first as FocusRequester
                val keyboardController = second as SoftwareKeyboardController?
                focusRequester.requestFocus()
                keyboardController?.show()
            }
            else -> {
                val ui = first as InputUiState?
                val keyboardController = second as SoftwareKeyboardController?
                if (ui != null) {
                    // A pending index wins; otherwise the current index is used only when above 0,
                    // so index 0 with nothing pending selects null.
                    val index = ui.pendingIndex() ?: ui.index.intValue.takeIf { it > 0 }
                    ui.selectedIndex.value = index
                    ui.setExpanded(true)
                    // Runs only when ui is non-null, so a null ui leaves the keyboard as it is.
                    keyboardController?.hide()
                }
            }
        }
        return Unit
    }
}
