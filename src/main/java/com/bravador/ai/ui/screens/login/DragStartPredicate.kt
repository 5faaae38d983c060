/*
 * Matches only the start of a drag, so a flow search stops at the first drag gesture.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction

internal class DragStartPredicate : suspend (Interaction) -> Boolean {
    override suspend fun invoke(interaction: Interaction): Boolean = interaction is DragInteraction.Start
}
