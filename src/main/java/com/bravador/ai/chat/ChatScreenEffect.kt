package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent

/**
 * The chat screen's effect number [kind] (14: the hold-to-talk gesture's, written from VoiceHoldGesture): when the
 * hold area leaves the screen, a recording still held ends as canceled and the gesture's state is cleared.
 */
internal class ChatScreenEffect(
    private val controller: VoiceRecordController,
    private val kind: Int,
    private val handlers: HoldDragHandlers,
    private val parentDisallowIntercept: RequestDisallowInterceptTouchEvent,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        scope.onDispose { controller.stopRecording(handlers, parentDisallowIntercept) }
}
