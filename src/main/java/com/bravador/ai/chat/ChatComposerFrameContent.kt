/*
 * Builds the body of the chat composer. A class carries the attachments, text, state flags and
 * callbacks, and its invoke stacks three parts from top to bottom: the picked-attachments row, the
 * text field and an action row. The action row holds an optional mode button and an attach icon
 * button, then either the idle suggestion actions or the primary action button. A private helper
 * wraps any column content in a padded, full-width column whose top padding depends on compact
 * mode and a leading slot.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.unit.Dp

/**
 * Holds only values and callbacks and keeps no state of its own, so each recomposition draws from
 * whatever instance the caller passes. Callbacks are handed unchanged to the ChatComposerUi
 * pieces, except onAttachClick and onSuggestionChange, which are wrapped first.
 */
class ChatComposerFrameContent(
    val attachments: List<PickedChatAttachment>,
    val onRemoveAttachment: (Any?) -> Unit,
    val onAttachmentClick: (Any?) -> Unit,
    public val text: String,
    public val hintText: String,
    public val inputLabel: String,
    public val composerState: ArtifactRef,
    public val isEnabled: Boolean,
    public val isReadOnly: Boolean,
    public val focusRequester: FocusRequester,
    val onTextChange: (Any?) -> Unit,
    val onSubmit: (Any?) -> Unit,
    val onStop: (Any?) -> Unit,
    public val isCompact: Boolean,
    public val showAttachButton: Boolean,
    public val isBusy: Boolean,
    val onAttachClick: (Any?) -> Unit,
    val onDismiss: () -> Unit,
    val onAddAttachment: () -> Unit,
    public val draft: String,
    public val primaryAction: ChatComposerPrimaryAction,
    public val showSuggestions: Boolean,
    val onSuggestionChange: (Any?) -> Unit,
    val onSuggestionClick: () -> Unit,
    val onSuggestionQuery: (Any?) -> Unit,
    val onSuggestionSelect: (Any?) -> Unit,
    val onSuggestionDismiss: (Any?) -> Unit,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        ChatComposerUi.PickedAttachmentsRow(
            this.attachments,
            onRemoveAttachment,
            onAttachmentClick,
            Modifier.padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 7.dp)
        )
        // The field fills the width less 6dp on each side and is at least 37dp tall, so an empty
        // field keeps its height.
        ChatComposerUi.ChatComposerTextField(
            this.text,
            this.hintText,
            this.inputLabel,
            this.composerState,
            this.isEnabled,
            this.isReadOnly,
            this.focusRequester,
            onTextChange,
            onSubmit,
            onStop,
            Modifier.fillMaxWidth().padding(horizontal = 6.dp)
                .heightIn(min = 37.dp)
        )
        Spacer(Modifier.height(6.dp))
        // The row is at least 52dp tall in compact mode and 40dp otherwise. The offset draws it
        // 6dp lower without changing the space it takes, so it can overlap what lies below.
        Row(
            modifier = Modifier.fillMaxWidth()
                .heightIn(min = if (this.isCompact) 52.dp else 40.dp)
                .padding(horizontal = 0.dp)
                .offset(y = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (this@ChatComposerFrameContent.showAttachButton) {
                // Keyed on onAttachClick, so the wrapper is rebuilt only when that callback
                // changes and otherwise keeps the same instance across recompositions.
                val onClick = remember(onAttachClick) { CallbackLambda(onAttachClick, 5) }
                ChatComposerUi.ChatComposerModeButton(false, this@ChatComposerFrameContent.isBusy, onClick, onDismiss)
            }
            // The weighted spacer takes all free width, which pushes the attach button and the
            // actions after it to the end of the row.
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            // Remembered without keys, so one layer block is made for this slot and reused for as
            // long as the slot lives.
            val layerBlock = remember { GraphicsLayerLambda(27) }
            ChatComposerUi.ChatComposerIconButton(
                Modifier.graphicsLayer(layerBlock),
                "添加附件",
                onAddAttachment,
                this@ChatComposerFrameContent.isBusy
            )
            Spacer(Modifier.width(0.dp))
            // With nothing to send, the idle actions replace the primary action button.
            if (draft.isBlank() && attachments.isEmpty() && primaryAction == ChatComposerPrimaryAction.Disabled) {
                // Rebuilt when either the callback or isEnabled changes, so the wrapper never
                // holds a stale enabled flag.
                val onToggle = remember(onSuggestionChange, isEnabled) {
                    FlaggedCallbackLambda(onSuggestionChange, isEnabled, 1)
                }
                ChatComposerUi.ChatComposerIdleActions(
                    showSuggestions,
                    isEnabled,
                    onToggle,
                    onSuggestionClick,
                    onSuggestionQuery,
                    onSuggestionSelect,
                    onSuggestionDismiss
                )
            } else {
                // Reached when there is a non-blank draft, any attachment, or a primary action
                // other than Disabled.
                ChatComposerUi.ChatComposerPrimaryActionButton(primaryAction, onPrimaryAction, onSecondaryAction)
            }
        }
    }
}

/**
 * Returns a composable lambda instead of drawing directly. Top padding is 4dp in compact mode or
 * 8dp otherwise, plus 42dp when leading is set and useMinHeight is false. So compact with a
 * leading slot gives 46dp, and non-compact gives 50dp. With useMinHeight true, the column is at
 * least minHeight tall and the extra 42dp is dropped.
 */
private fun chatComposerFrameContent(
    useMinHeight: Boolean,
    minHeight: Dp,
    compact: Boolean,
    leading: (@Composable () -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (useMinHeight) Modifier.heightIn(min = minHeight) else Modifier)
            .padding(
                start = 10.dp,
                top = if (compact) {
                    4.dp + if (leading != null && !useMinHeight) 42.dp else 0.dp
                } else {
                    8.dp + if (leading != null && !useMinHeight) 42.dp else 0.dp
                },
                end = 10.dp,
                bottom = if (compact) 4.dp else 8.dp,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // content runs in the Column's scope, so it can use column-only modifiers such as weight.
        content()
    }
}
