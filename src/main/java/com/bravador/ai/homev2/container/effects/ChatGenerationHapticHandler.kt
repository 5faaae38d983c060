package com.bravador.ai.homev2.container.effects

import android.content.Context
import android.view.View
import com.bravador.ai.chat.ChatGenerationHapticEvent
import com.bravador.ai.chat.performHaptic

/**
 * Forwards each generation haptic event to performHaptic (ChatHaptics.kt) using the held view and context.
 */
class ChatGenerationHapticHandler(
    private val view: View,
    private val context: Context,
) : Function1<ChatGenerationHapticEvent, Unit> {
    override fun invoke(event: ChatGenerationHapticEvent) {
        performHaptic(view, context, event)
    }
}
