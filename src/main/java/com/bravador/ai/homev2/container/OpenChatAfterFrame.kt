package com.bravador.ai.homev2.container

import androidx.compose.runtime.withFrameNanos
import app.home.state.ChatTarget
import com.bravador.ai.homev2.controller.HomeV2Controller

/**
 * Needs a frame clock in the coroutine context, or withFrameNanos throws.
 */
internal suspend fun openChatAfterFrame(
    home: HomeV2Controller,
    target: String,
) {
    // Wait for the next frame before opening the chat.
    withFrameNanos { }
    home.selectChat(ChatTarget(target))
}
