/*
 * Renders the compact model sheet inside a BoxWithConstraints, handing all captured callbacks and
 * flags to renderModelSheet with centering on. It builds a selection bar from
 * CompactModelSelectionBar for the sheet's selection slot. When no header is supplied, it overlays
 * a title centred in the space the sheet leaves free. The title comes from titleHolder, or from
 * fallbackTitle when titleHolder is null.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.CenteredHintText
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.renderModelSheet

// Kotlin class for lambda
class CompactModelPanelContent(
    private val availableModels: List<String>,
    private val onModelToggle: (String) -> Unit,
    private val modelMap: Map<String, Any>,
    private val enabled: Boolean,
    private val onClear: () -> Unit,
    private val onSend: (String) -> Unit,
    private val onRetry: (String) -> Unit,
    private val onPick: (String) -> Unit,
    private val header: (@Composable (() -> Unit))?,
    private val subtitle: String?,
    private val heightFraction: Float,
    private val emptyText: String?,
    private val selectedModels: List<String>,
    private val multiSelect: Boolean,
    private val onStart: () -> Unit,
    private val loading: Boolean,
    private val locked: Boolean,
    private val content: (@Composable (() -> Unit))?,
    private val fallbackTitle: String?,
    private val useConversation: Boolean,
    private val showHint: Boolean,
    private val expanded: Boolean,
    private val label: String?,
    private val onTitleChange: (String) -> Unit,
    private val titleHolder: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Keyed on onModelToggle and selectedModels, so the toggle lambda is rebuilt only when
        // either of them changes, not on every recomposition.
        val toggleSelected = remember(onModelToggle, selectedModels) {
            androidx.compose.animation.core.i(24, onModelToggle, selectedModels)
        }
        // loading is passed as busy. The execution mode is Conversation only when useConversation
        // is set and null otherwise.
        renderModelSheet(
            availableModels, onModelToggle, modelMap, enabled, onClear, onSend, onRetry, onPick,
            header = header,
            subtitle = subtitle,
            heightFraction = heightFraction,
            center = true,
            emptyText = emptyText,
            toggleSelected = toggleSelected,
            multiSelect = multiSelect,
            selectionContent = {
                CompactModelSelectionBar(selectedModels, showHint, expanded, multiSelect, label, onTitleChange, titleHolder)()
            },
            onStart = onStart,
            busy = loading,
            locked = locked,
            executionMode = if (useConversation) ChatExecutionMode.Conversation else null,
            customContent = content
        )
        // The title overlay is only shown when no header is supplied
        val it = (titleHolder.value ?: fallbackTitle)?.takeIf { header == null }
        // Nothing is drawn when both the held title and fallbackTitle are null, or when a header
        // exists.
        if (it != null) {
            // Shifts the text down by half the uncovered height, for example maxHeight 800dp with
            // heightFraction 0.6 gives (800 × 0.4) / 2 = 160dp.
            CenteredHintText(it, with(scope) { Modifier.align(Alignment.Center) }.offset(y = (scope.maxHeight * (1f - heightFraction)) / 2))
        }
    }
}
