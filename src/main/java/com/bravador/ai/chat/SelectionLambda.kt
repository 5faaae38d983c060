/*
 * Handles three different message-selection callbacks in one class, chosen by mode. One private
 * constructor stores the arguments in generic slots, and each public constructor fixes a mode and
 * fills those slots in its own order. invoke casts the slots back to their types for that mode.
 * Mode 0 records layout geometry and may register a selection rect. Mode 1 passes selected text to
 * applySelectedText. Mode 2 tries to start editing a message, and on every outcome it then closes
 * the composer keyboard.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.flow.update
import java.text.BreakIterator
import java.util.Locale
import kotlin.text.Regex

/**
 * Shared callback for message selection: mode 0 tracks layout bounds, mode 1 forwards selected text,
 * any other mode starts editing the message with the given id.
 */
@Suppress("UNCHECKED_CAST")
class SelectionLambda private constructor(
    private val mode: Int,
    private val owner: Any?,
    private val peer: Any?,
    private val config: Any?,
    private val content: Any?,
    private val extra: Any?,
    private val key: Any?,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val thirdState: MutableState<Any?>,
    private val fourthState: MutableState<Any?>
) : (Any?) -> Any {

    /**
     * Mode 2, edit by id: the controller goes into owner, editingState into peer, focusManager
     * into config, keyboardController into content, and the two composer states into extra and
     * key.
     */
    constructor(
        controller: ChatController,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        editingState: MutableState<Any?>,
        focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController?,
        composerFocusState: MutableState<Any?>,
        composerInputState: MutableState<Any?>
    ) : this(
        2, controller, editingState, focusManager, keyboardController, composerFocusState, composerInputState,
        firstState, secondState, thirdState, fourthState
    )

    /**
     * Mode 0, layout tracking: each argument keeps its position, so the text lands in content and
     * the composer state in extra.
     */
    constructor(
        selectionHandler: SelectionHandler?,
        activeSelection: ActiveSelection?,
        settings: SelectionSettings,
        text: AnnotatedString,
        composerState: ComposerState?,
        key: Any?,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>
    ) : this(
        0, selectionHandler, activeSelection, settings, text, composerState, key,
        firstState, secondState, thirdState, fourthState
    )

    /**
     * Mode 1, selected text: the fifth to eighth states go into config, content, extra and key,
     * because the private constructor has only four state fields.
     */
    constructor(
        onDismiss: () -> Unit,
        menuState: MessageActionMenuState,
        firstState: MutableState<Any?>,
        secondState: MutableState<Any?>,
        thirdState: MutableState<Any?>,
        fourthState: MutableState<Any?>,
        fifthState: MutableState<Any?>,
        sixthState: MutableState<Any?>,
        seventhState: MutableState<Any?>,
        eighthState: MutableState<Any?>
    ) : this(
        1, onDismiss, menuState, fifthState, sixthState, seventhState, eighthState,
        firstState, secondState, thirdState, fourthState
    )

    override operator fun invoke(arg: Any?): Any {
        return when (mode) {
            0 -> {
                val selectionHandler = owner as SelectionHandler?
                val activeSelection = peer as ActiveSelection?
                val settings = config as SelectionSettings
                val text = content as AnnotatedString
                val composerState = extra as ComposerState?
                val coordinates = arg as LayoutCoordinates
                // firstState holds the bounds in root coordinates. This is also the rect stored
                // for the selection below.
                firstState.value = coordinates.boundsInRoot()
                val positionOnScreen = coordinates.positionOnScreen()
                // Screen position minus root position gives where the root origin sits on screen.
                // For example, a node on screen at (100, 300) and in the root at (20, 50) gives
                // (80, 250).
                secondState.value = positionOnScreen - coordinates.positionInRoot()
                // thirdState holds the same kind of offset, measured against the window instead of
                // the screen.
                thirdState.value = coordinates.positionInWindow() - coordinates.positionInRoot()
                // Without a selection handler, fourthState keeps whatever coordinates it held
                // before.
                if (selectionHandler != null) {
                    fourthState.value = coordinates
                }
                // A rect is stored under key only when no selection is active, selection is
                // enabled, the text is not blank and a composer state exists. If rects is null,
                // nothing is stored.
                if (activeSelection == null && settings.isEnabled() && !text.isBlank() && composerState != null) {
                    composerState.rects?.put(key, firstState.value as Rect)
                }
                Unit
            }
            1 -> {
                val onDismiss = owner as () -> Unit
                val menuState = peer as MessageActionMenuState
                val fifthState = config as MutableState<Any?>
                val sixthState = content as MutableState<Any?>
                val seventhState = extra as MutableState<Any?>
                val eighthState = key as MutableState<Any?>
                val selectedText = arg as String
                // The source label passed with the text is always "selected-text".
                applySelectedText(
                    onDismiss, menuState, firstState, secondState, thirdState, fourthState,
                    fifthState, sixthState, seventhState, eighthState, "selected-text", selectedText
                )
                Unit
            }
            else -> {
                val controller = owner as ChatController
                val editingState = peer as MutableState<Any?>
                val focusManager = config as FocusManager
                val keyboardController = content as SoftwareKeyboardController?
                val composerFocusState = extra as MutableState<Any?>
                val composerInputState = key as MutableState<Any?>
                val messageId = arg as String
                // All four states are reset before any check, so the reset happens even when
                // editing is refused with a notice.
                firstState.value = null
                secondState.value = null
                thirdState.value = IdleMessageAction
                fourthState.value = false
                val uiState = controller.uiState
                // While the controller is busy, only the busy notice is shown and no message
                // lookup happens.
                if (controller.isBusy()) {
                    uiState.update { ChatController.withNotice(it, controller.busyNotice()) }
                } else {
                    val current = uiState.value
                    // While streaming, editing is refused with a notice, in the else branch below.
                    if (!current.isStreaming) {
                        // The id may match a message's id, localId or remoteId, and the first
                        // match in list order is used.
                        val message = current.messages.firstOrNull {
                            it.id == messageId || it.localId == messageId || it.remoteId == messageId
                        }
                        if (message == null) {
                            uiState.update {
                                ChatController.withNotice(it, "\u8fd9\u6761\u6d88\u606f\u6682\u65f6\u65e0\u6cd5\u7f16\u8f91")
                            }
                        } else {
                            // isStreaming is always false here, because the streaming case
                            // branched away above. A null draft means the message cannot become a
                            // draft and shows a different notice.
                            val draft = draftFromMessage(message, current.isStreaming)
                            if (draft == null) {
                                uiState.update {
                                    ChatController.withNotice(it, "\u8be5\u6d88\u606f\u6682\u4e0d\u652f\u6301\u7f16\u8f91")
                                }
                            } else {
                                val editTarget = current.editTarget
                                // If an edit is already in progress, its saved previousDraft is
                                // kept, so switching between edits never loses the draft from
                                // before the first one.
                                val previousDraft = editTarget?.previousDraft ?: current.draft
                                // The pre-edit snapshot is captured only when entering edit mode
                                // from no edit target. The snapshot is then cleared on every
                                // successful edit start.
                                if (editTarget == null) {
                                    controller.draftBeforeEdit = controller.draftSnapshot
                                }
                                controller.draftSnapshot = null
                                uiState.update { state ->
                                    val editDraft = draft.copy(isQuoted = false, isForwarded = false, replyTo = null)
                                    val targetId = message.id
                                    var preview = Regex("[\\s\\p{Z}]+").replace(draft.text, " ").trim().toString()
                                    // Cut the preview after 80 user-perceived characters
                                    val characters = BreakIterator.getCharacterInstance(Locale.ROOT)
                                    characters.setText(preview)
                                    // The loop moves over grapheme boundaries. Once 80 characters
                                    // have been passed, boundary is the end of the 80th character
                                    // and the text is cut there. Shorter text reaches DONE first
                                    // and stays whole. A 100-character preview keeps 80, a
                                    // 50-character one keeps all 50, and an emoji with modifiers
                                    // counts as one character.
                                    var boundary = characters.first()
                                    var count = 0
                                    while (true) {
                                        if (count >= 80) {
                                            preview = preview.substring(0, boundary)
                                            break
                                        }
                                        boundary = characters.next()
                                        if (boundary == BreakIterator.DONE) {
                                            break
                                        }
                                        count++
                                    }
                                    // The target is stored under the message's own id, not the
                                    // alias that matched. Editing also forces Ask mode, collapses
                                    // the composer and clears any composer notice.
                                    state.copy(
                                        draft = editDraft,
                                        chatMode = ChatMode.Ask,
                                        isComposerExpanded = false,
                                        composerNotice = null,
                                        editTarget = EditTarget(targetId, previousDraft, preview)
                                    )
                                }
                            }
                        }
                    } else {
                        uiState.update {
                            ChatController.withNotice(it, "\u8fd9\u6761\u6d88\u606f\u6682\u65f6\u65e0\u6cd5\u7f16\u8f91")
                        }
                    }
                }
                // editingState is set to false and the keyboard is dismissed on every path,
                // including busy, streaming and not-found.
                editingState.value = false
                dismissComposerKeyboard(
                    focusManager, keyboardController, editingState, composerFocusState, composerInputState,
                    ChatComposerKeyboardDismissReason.StateSelection
                )
                Unit
            }
        }
    }
}
