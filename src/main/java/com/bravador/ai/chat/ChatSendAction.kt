/*
 * Sends the composer's message as a runtime task shortcut. Each invocation first dismisses the
 * keyboard, clears the sending flag, resets the plus sheet and dismisses the skill UI, whatever
 * happens next. It then requires a non-blank access token (otherwise it calls onAuthRequired), a
 * controller that is neither generating nor already marked initialized, and a non-empty trimmed
 * message. Only then does it mark the controller initialized and launch selectRuntimeTaskShortcut
 * on the controller's scope.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.launch

private class ChatSendAction(
    private val onSkillDismiss: (Boolean) -> Unit,
    private val controller: ChatController,
    private val accessToken: String,
    private val message: String,
    private val onAuthRequired: () -> Unit,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val inputState: MutableState<Boolean>,
    private val inputFocusState: MutableState<Boolean>,
    private val keyboardDismissState: MutableState<Boolean>,
    private val sendingState: MutableState<Boolean>,
    private val plusSheetState: MutableState<PlusSheetState>,
    private val taskShortcutState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dismissComposerKeyboard(focusManager, keyboardController, inputState, inputFocusState, keyboardDismissState, ChatComposerKeyboardDismissReason.StateSelection)
        sendingState.value = false
        plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
        onSkillDismiss.invoke(false)
        // Built up front but used only by the launched coroutine, bound to taskShortcutState.
        val stateSetter = StateSetter(taskShortcutState, 20)
        val current = controller.uiState
        if (accessToken.isBlank()) {
            onAuthRequired.invoke()
        } else {
            // isInitialized is set to true below before launching, so once set, later taps return
            // here until something clears it.
            if (current.value.isGenerating || controller.isInitialized) {
                return
            }
            val normalizedMessage = message.trim()
            // An all-whitespace message is not sent; the state instead gets a fixed notice through
            // withSelectedModel.
            if (normalizedMessage.isEmpty()) {
                do {
                    val oldState1 = current.value
                    val withSelectedModel = ChatController.withSelectedModel(
                        oldState1,
                        "未找到对应的妙招",
                    )
                } while (!current.compareAndSet(oldState1, withSelectedModel))
                return
            }
            controller.isInitialized = true
            // Read before launching, so the coroutine receives the generation current at the
            // moment of the tap.
            val generation = controller.generation
            controller.scope.launch {
                selectRuntimeTaskShortcut(
                    controller,
                    accessToken,
                    normalizedMessage,
                    onAuthRequired,
                    generation,
                    stateSetter,
                )
            }
        }
    }
}
