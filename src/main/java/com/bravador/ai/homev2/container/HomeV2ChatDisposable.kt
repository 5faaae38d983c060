/*
 * Tears down chat when the composition leaves, telling a configuration change apart from a real
 * exit: during a change audio is preserved and the active session is kept, otherwise both are
 * released. In every case live sessions are closed, the listener and pending work are cleared, and
 * the input coroutine scope is cancelled.
 */
package com.bravador.ai.homev2.container

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.chat.findActivity
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class HomeV2ChatDisposable(
    private val context: Context,
    private val home: HomeV2Controller,
    private val chatPort: HomeV2LiveChatPort,
    private val inputRuntimeScope: CoroutineScope,
) : DisposableEffectResult {
    override fun dispose() {
        // With no activity found, this is false and the full teardown runs.
        val changingConfigurations = context.findActivity()?.isChangingConfigurations == true
        home.deactivate(preserveAudioForConfigurationChange = changingConfigurations)
        if (!changingConfigurations) {
            chatPort.activeSession?.release()
        }
        chatPort.sessionListener = null
        chatPort.isActive = false
        // Copy the keys first: closing a session may modify the map.
        chatPort.liveSessions.keys.toList().forEach { key ->
            chatPort.closeSession(key.id, !changingConfigurations)
        }
        chatPort.pendingRequests.clear()
        chatPort.sessionJobs.clear()
        // Cancelling the scope's job stops any coroutines still running in it.
        inputRuntimeScope.coroutineContext[Job]?.cancel()
    }
}
