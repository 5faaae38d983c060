/*
 * Launches a savings action through the chat submission path, as a callback that takes the action
 * and a presented-state listener. It snapshots savingsPresentationRevision before submitting. The
 * dismiss callback handed to submitChatMessage can then tell whether its own presentation is still
 * current, and only in that case does it clear isSavingsPresented.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.savings.SavingsAction

internal class HomeV2LaunchSavingsAction(
    private val savingsPresentationRevision: MutableState<Int>,
    private val isSavingsPresented: MutableState<Boolean>,
    private val chatPort: HomeV2LiveChatPort,
    private val home: HomeV2Controller,
    private val inputState: HomeV2InputState,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val uiState: MutableState<HomeUiState>,
) : (SavingsAction, (Boolean) -> Unit) -> Unit {
    override fun invoke(action: SavingsAction, onPresentedChange: (Boolean) -> Unit) {
        // The revision is captured before the call, so a later change to the counter makes this
        // launch's onDismiss do nothing. For example, if 3 is captured and the counter reads 4 at
        // dismissal, the flag stays set.
        val revision = savingsPresentationRevision.value
        submitChatMessage(
            chatPort = chatPort,
            home = home,
            inputState = inputState,
            accessToken = accessToken,
            onRequestLogin = onRequestLogin,
            isSavingsPresented = isSavingsPresented,
            uiState = uiState,
            action = action,
            onDismiss = {
                // Ignore dismissals from a presentation that has since been replaced.
                if (savingsPresentationRevision.value == revision) {
                    isSavingsPresented.value = false
                }
            },
            onPresentedChange = onPresentedChange,
        )
    }
}
