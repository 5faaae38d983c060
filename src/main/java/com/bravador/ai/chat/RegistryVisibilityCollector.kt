/*
 * Each time either flow emits, once both have emitted, pairs the latest foreground flag with the
 * list flag and hands the pair to MermaidScrollCollector(registry, 0); the call suspends while
 * collecting.
 */
package com.bravador.ai.chat

import com.bravador.ai.ForegroundTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import com.bravador.ai.chat.ChatEmptyListHolder

class RegistryVisibilityCollector(private val registry: ChatHostRegistry) {
    suspend operator fun CoroutineScope.invoke() {
        val foregroundFlow = ForegroundTracker.isForeground
        val listFlow = ChatEmptyListHolder.listFlow
        combine(foregroundFlow, listFlow, RegistryFlagPairTransform()::invoke).collect(MermaidScrollCollector(registry, 0))
    }
}
