/*
 * Runs when the chat content's disposable effect leaves composition: it logs a
 * ChatPageDisposeAction built from the latest chat state and the active and room-observer flags,
 * then calls updateAuthState with false and an empty string.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatState
import com.bravador.ai.home.webbrowser.ChatPageDisposeAction
import com.bravador.ai.logging.AppLogger

private class ChatContentLifecycleDisposable(
    private val chatController: ChatController,
    private val controllerId: String,
    private val latestStateForLifecycleLog: State<ChatState>,
    private val latestIsActiveForLifecycleLog: State<Boolean>,
    private val latestIsRoomObserverActiveForLifecycleLog: State<Boolean>,
    private val onRequestLogin: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        // The action is built before updateAuthState runs, so it records the values held at
        // disposal rather than those after the auth change.
        AppLogger.error(
            "Chat",
            ChatPageDisposeAction(
                controllerId,
                latestStateForLifecycleLog.chatStateOf(),
                latestIsActiveForLifecycleLog,
                latestIsRoomObserverActiveForLifecycleLog,
                1
            )
        )
        chatController.updateAuthState(false, "", onRequestLogin)
    }
}
