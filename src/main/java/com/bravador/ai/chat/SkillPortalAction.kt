/*
 * A prompt-intent callback that forwards the intent to applySkillSelection, together with the
 * controller, the input text, the auth callback, sheet and portal visibility, focus and keyboard
 * state. The only thing kind changes is the trailing string argument: kinds 0 and 1 pass
 * skill_portal, and every other value passes skills_sheet.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.chat.skills.PromptExecutionIntent

private class SkillPortalAction(
    private val kind: Int,
    private val controller: ChatController,
    private val input: String,
    private val onAuthRequired: () -> Unit,
    private val sheetVisible: MutableState<Boolean>,
    private val portalVisible: MutableState<Boolean>,
    private val focusState: State<Boolean>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val inputState: MutableState<Boolean>,
    private val inputFocusState: MutableState<Boolean>,
    private val keyboardDismissState: MutableState<Boolean>,
) : (PromptExecutionIntent) -> Unit {
    override fun invoke(intent: PromptExecutionIntent) {
        // Both branches pass identical arguments apart from the final string, so a new kind only
        // needs its own string here.
        when (kind) {
            0, 1 -> applySkillSelection(controller, input, onAuthRequired, sheetVisible, portalVisible, focusState, focusManager, keyboardController, inputState, inputFocusState, keyboardDismissState, intent, "skill_portal")
            else -> applySkillSelection(controller, input, onAuthRequired, sheetVisible, portalVisible, focusState, focusManager, keyboardController, inputState, inputFocusState, keyboardDismissState, intent, "skills_sheet")
        }
    }
}
