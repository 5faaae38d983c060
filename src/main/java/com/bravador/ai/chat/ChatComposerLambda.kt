/*
 * A single function object standing in for four composer callbacks: lambdaKind picks the branch in
 * invoke, and the eight captured values are stored untyped and cast inside that branch. A value of
 * the wrong type for its slot throws ClassCastException only when invoke runs, not at
 * construction. Kind 0 reduces a ChatState into a copy with rebuilt messages. Kinds 1 to 3 act on
 * selection, keyboard, speech and sources-sheet state and return Unit.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class ChatComposerLambda(
    private val capturedOne: Any?,
    private val capturedTwo: Any?,
    private val capturedThree: Any?,
    private val capturedFour: Any?,
    private val capturedFive: Any?,
    private val capturedSix: Any?,
    private val capturedSeven: Any?,
    private val capturedEight: Any?,
    private val lambdaKind: Int,
) : (Any?) -> Any {
    
    /**
     * Stores b first and c second, the reverse of the parameter order, and fixes kind 3, which is
     * the layout the else branch casts against.
     */
    constructor(
        c: String,
        b: () -> Unit,
        d: List<*>,
        e: State<*>,
        f: MutableState<*>,
        g: MutableState<*>,
        h: State<*>,
        i: MutableState<*>,
    ) : this(b, c, d, e, f, g, h, i, 3)
    
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any {
        return when (lambdaKind) {
            0 -> {
                val b = capturedOne as ChatController
                val c = capturedTwo as String
                val d = capturedThree as String
                val e = capturedFour as String
                val f = capturedFive as String
                val g = capturedSix as String
                val h = capturedSeven as String
                val i = capturedEight as ChatMessageStatus
                val rz1 = o as ChatState
                // A thread id missing from lastResponseTime falls back to an empty map, so the
                // update is still built.
                val map = b.lastResponseTime[c]
                val map1 = map ?: emptyMap<String, Any>()
                // Only messages are replaced. ChatMessageUpdate gets the captures in the order b,
                // f, map1, d, g, h, i, e, not in slot order.
                rz1.copy(
                    messages = ChatController.buildMessages(
                        rz1.messages,
                        d,
                        e,
                        ChatMessageUpdate(b, f, map1, d, g, h, i, e),
                    ),
                )
            }
            
            1 -> {
                val b = capturedOne as ChatSelectionState
                val c = capturedTwo as MutableState<Any?>
                val d = capturedThree as MutableState<Any?>
                val e = capturedFour as FocusManager
                val f = capturedFive as SoftwareKeyboardController
                val g = capturedSix as MutableState<*>
                val h = capturedSeven as MutableState<*>
                val i = capturedEight as MutableState<*>
                val text = o as String
                // Selection and both nullable states are cleared before the keyboard is dismissed;
                // the incoming text is not read.
                b.reset()
                c.value = null
                d.value = null
                ChatScreenActions.dismissKeyboard(
                    focusManager = e,
                    keyboardController = f,
                    keyboardInputMode = g,
                    chatInputFocused = h,
                    sourcesSheetVisible = i,
                    reason = ChatComposerKeyboardDismissReason.BackgroundTap,
                )
                Unit
            }
            
            2 -> {
                val b = capturedOne as State<*>
                val c = capturedTwo as MutableState<*>
                val d = capturedThree as MutableState<*>
                val e = capturedFour as TencentTtsSpeechSynthesizer
                val f = capturedFive as MutableState<*>
                val g = capturedSix as MutableState<*>
                val h = capturedSeven as MutableState<*>
                val i = capturedEight as MutableState<Any?>
                val ej1 = o as ChatMessage
                val a = ej1.id
                val value = b.value as String?
                val s = a.trim()
                val z = s.isBlank()
                var s1: String? = null
                // Stops early when the trimmed id is non-blank and equals the trimmed value of b.
                // For example, id " 42 " against "42" returns with no change.
                if (!z) {
                    if (s == value?.trim()) {
                        return Unit
                    }
                }
                val value1 = c.value as String?
                val value2 = d.value as String?
                val s2 = a.trim()
                if (!s2.isNotBlank()) {
                    return Unit
                }
                // c and d are compared untrimmed against the trimmed id, so a stored " 42 " does
                // not match "42" and the tap is ignored.
                if (!((value1 == s2) || (value2 == s2))) {
                    return Unit
                }
                // d is read here, before clearSelection receives it, so i is set to the id held
                // before the clear, and to null when d held a different id.
                val value3 = d.value as String?
                if (value3 != null) {
                    if ((value3 == a.trim())) {
                        s1 = value3
                    }
                }
                // Synthesis is stopped before the selection state is reset, and i is written last.
                e.stopSynthesis()
                ChatScreenActions.clearSelection(
                    synthesizedId = d,
                    isSpeaking = f,
                    isSynthesizing = g,
                    tappedId = c,
                    synthesisId = h,
                )
                i.value = s1
                Unit
            }
            
            else -> {
                val c = capturedTwo as String
                val b = capturedOne as () -> Unit
                val d = capturedThree as List<*>
                val e = capturedFour as State<*>
                val f = capturedFive as MutableState<*>
                val g = capturedSix as MutableState<*>
                val h = capturedSeven as State<*>
                val i = capturedEight as MutableState<*>
                val ej1 = o as ChatMessage
                // The tapped message id becomes targetKey; the other captures pass straight
                // through by name.
                ChatScreenActions.resolveTopAction(
                    primaryTargetKeyValue = c,
                    topAction = b,
                    groundingSources = d,
                    groundingMode = e,
                    sourcesSheetTitleMessageId = f,
                    sourcesSheetVisible = g,
                    closeIsActuallyLoaded = h,
                    chatInputFocused = i,
                    targetKey = ej1.id,
                )
                Unit
            }
        }
    }
}
