/*
 * Wraps the settings of one compact model row as ComposableContent for a FlowRow; invoke forwards
 * every stored value to renderNameAndBadges.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import navigation.ActionCallback
import navigation.ComposableContent

class CompactModelRowContent(
    val isSelected: Boolean,
    val model: ChatModel,
    val isEnabled: Boolean,
    val isLoading: Boolean,
    val startPadding: Long,
    val endPadding: Long,
    val spacing: Float,
    val label: String,
    val config: ChatThinkingLevel,
    val onClick: ActionCallback,
    val isCompact: Boolean
) : ComposableContent {
    @Composable
    override fun invoke(scope: FlowRowScope) {
        // The FlowRowScope goes unused, and the trailing argument is always null.
        renderNameAndBadges(
            isSelected,
            model,
            isEnabled,
            isLoading,
            startPadding,
            endPadding,
            spacing,
            label,
            config,
            onClick,
            isCompact,
            null
        )
    }

}
