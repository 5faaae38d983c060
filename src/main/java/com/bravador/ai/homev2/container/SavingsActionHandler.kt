/*
 * Exposes savings-action preparation as a three-argument function. It forwards the action and its
 * confirm and error callbacks to prepareSavingsAction, along with the chat port, controller, input
 * state, access token, login callback and UI state it holds.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.savings.SavingsAction

/**
 * accessToken is fixed when the instance is built, so a later login or logout is not seen until a
 * new handler is created.
 */
internal class SavingsActionHandler(
    private val chatPort: HomeV2LiveChatPort,
    private val home: HomeV2Controller,
    private val inputState: HomeV2InputState,
    private val accessToken: String?,
    private val onRequestLogin: () -> Unit,
    private val isSavingsPresented: MutableState<Boolean>,
    private val uiState: MutableState<HomeUiState>,
) : (SavingsAction, () -> Unit, (String?) -> Unit) -> Unit {
    override operator fun invoke(
        unlockAction: SavingsAction,
        onConfirm: () -> Unit,
        onError: (String?) -> Unit,
    ) {
        // Arguments are positional. The held values come first, in constructor order, and the
        // call's action, onConfirm and onError come last.
        prepareSavingsAction(
            chatPort,
            home,
            inputState,
            accessToken,
            onRequestLogin,
            isSavingsPresented,
            uiState,
            unlockAction,
            onConfirm,
            onError,
        )
    }
}
