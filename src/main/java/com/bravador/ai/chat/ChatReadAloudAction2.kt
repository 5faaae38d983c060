/*
 * Builds click callbacks for a chat message: one selects it, and one ends read-aloud playback for
 * it.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker

/**
 * Marks this message as selected, then asks setBooleanState to set the menu flag to false.
 */
internal fun ChatSelectMessageAction(
    messageId: String,
    selectedMessageId: MutableState<String?>,
    menuVisible: MutableState<Boolean>,
): () -> Unit =
    {
        selectedMessageId.value = messageId
        setBooleanState(menuVisible, false)
    }

/**
 * Logs a completed read-aloud event, then passes the shared states and this message id to
 * stopReadAloud.
 */
internal fun ChatReadAloudAction(
    messageId: String,
    activeMessageId: MutableState<String?>,
    playbackPhase: MutableState<ChatReadAloudPhase?>,
): () -> Unit =
    {
        AnalyzeTracker.instance.trackChatMessageAction(
            actionType = "read_aloud",
            phase = "completed",
            status = "success",
        )
        stopReadAloud(activeMessageId, playbackPhase, messageId)
    }
