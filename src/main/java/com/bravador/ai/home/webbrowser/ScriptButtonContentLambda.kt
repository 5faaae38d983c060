/*
 * Provides row content for a script button, drawing one action label from the stored name, label
 * and enabled and selected flags.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class ScriptButtonContentLambda(
    private val caseIndex: Int,
    private val scriptName: String,
    private val scriptLabel: String,
    private val isEnabled: Boolean,
    private val isSelected: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Every case index draws the same label, and the RowScope is never used.
        when (caseIndex) {
            else -> {
                // Argument order differs from field order: the enabled flag comes before the
                // label.
                ScriptDetailActionLabel(scriptName, isEnabled, scriptLabel, isSelected)
            }
        }
    }
}
