/*
 * Logs the chat page's last state when the owning Compose effect is disposed, then calls
 * updateAuthState on the controller with false.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.bravador.ai.logging.AppLogger

private class ChatLifecycleLogDisposable(
    private val chatController: ChatController,
    private val onRequestLogin: () -> Unit,
    private val latestState: State<ChatState>,
    private val controllerId: String,
    private val latestIsActive: State<Boolean>,
    private val latestIsRoomObserverActive: State<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // The state is read at dispose time, so the log records the newest value rather than the
        // one present when the effect started.
        val disposedState = latestState.value
        AppLogger.log(
            "Chat",
            ChatPageDisposeLogMessage(
                controllerId = controllerId,
                state = disposedState,
                isActive = latestIsActive,
                isRoomObserverActive = latestIsRoomObserverActive,
            ),
        )
        // This runs after the log call, so the logged state is the one captured before the auth
        // update.
        chatController.updateAuthState(
            false,
            accessToken = "",
            onRequestLogin = onRequestLogin,
        )
    }
}
