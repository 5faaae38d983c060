package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.AnnotatedString
import markdown.ChatMarkdownColoredBlock
import chat.render.DisplayFormula
import chat.render.MessageListEntry
import chat.render.StreamingTail
import chat.render.TableChunk
import chat.render.ThoughtMarkdownUnit
import markdown.ChatMarkdownBlockContent
import com.bravador.ai.chat.rendering.model.ChatMarkdownColorRole
import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlanMode

internal fun clearUnusedSelection(
    active: Boolean,
    pending: Boolean,
    selection: ChatMarkdownConfig,
) {
    // Leaves state untouched while a selection is active or pending, or when no selection is set.
    if (active || pending || selection.selection == null) return
    selection.selectionState.apply {
        clearSelection()
        customRanges = emptyMap()
        atoms = emptyList()
        text = ""
    }
    selection.selectionHolder.value = null
}

internal val LocalMarkdownSelection = compositionLocalOf<SelectionRectTracker?> { null }

@Composable
internal fun ChatSharedMarkdownFragment(selection: SelectionRectTracker?, entry: MessageListEntry, content: @Composable () -> Unit) {
    val sharedSelection = LocalChatInlineTextScope.current
    // Identity token of this fragment, renewed when the entry key or its layout descriptor changes.
    val fragmentId = remember(entry.key, entry.layout.descriptor) { Any() }
    val renderModel = remember(entry.status, entry.layout.selectionKeys) { buildRenderModel(entry) }

    SideEffect {
        selection?.snapshot = MarkdownSelectionSnapshot(fragmentId, entry.key, entry.status, entry.layout.selectionKeys, sharedSelection)
    }
    DisposableEffect(sharedSelection, selection, fragmentId) {
        onDispose { selection?.clear(fragmentId, sharedSelection) }
    }

    Box(
        modifier = Modifier.onGloballyPositioned { coordinates ->
            selection?.updateFragmentBounds(fragmentId, entry, renderModel, sharedSelection, coordinates)
        },
        contentAlignment = Alignment.TopStart,
    ) {
        CompositionLocalProvider(
            LocalChatSelectionMap provides renderModel.nodeRanges,
        ) {
            ChatSelectionComposeLambda(selection, entry, content)
        }
    }
}

@Composable
internal fun ChatSharedMarkdownSelectionHost(selection: SelectionRectTracker, list: List<MessageListEntry>?, content: @Composable () -> Unit) {
    val sharedSelection = LocalChatInlineTextScope.current
    val activeLock = sharedSelection?.activeOwner?.value == selection.lock
    val selectedKey = sharedSelection?.selectedKey?.value
    val ownerStillRegistered = selection.boundsById.containsKey(selectedKey)

    SideEffect {
        selection.items = list
    }
    LaunchedEffect(activeLock, ownerStillRegistered) {
        chatSharedMarkdownSelectionHostEffect(activeLock, ownerStillRegistered, selection)
    }

    val annotatedString = selection.selection?.text ?: AnnotatedString("")
    ChatInlineTextScope(
        annotatedString,
        selectable = true,
        selection = selection,
        content = content,
    )
}

// Shared selection is only offered for finished, primary-colored entries made of plain text units.
internal val MessageListEntry.allowsSharedSelection: Boolean
    get() = when (this) {
        is ChatMarkdownColoredBlock -> colorRole == ChatMarkdownColorRole.Primary
        is ThoughtMarkdownUnit -> !block.isUnfinished && step.source == null
    } && !descriptor.isPending &&
        !descriptor.descriptor.isStreaming &&
        !source.isPlaceholder &&
        layout.renderPlanMode == ChatMarkdownRenderPlanMode.Complete &&
        !layout.isStreaming &&
        layout.units.all {
            it is ChatMarkdownBlockContent ||
                it is TableChunk ||
                it is DisplayFormula ||
                it is StreamingTail
        }

private fun buildRenderModel(entry: MessageListEntry): ChatDocument {
    return when (val unit = entry.status) {
        is ChatMarkdownBlockContent -> unit.root.toAnnotatedText(true, keys = entry.layout.selectionKeys)
        is TableChunk -> unit.root.toAnnotatedText(true, columnLabels = unit.columnCount)
        is StreamingTail -> ChatDocument(AnnotatedString(unit.text), emptyMap())
        is DisplayFormula -> {
            val label = unit.leadingLabel
            val source = label?.let { "$it\n\$\$\n${unit.source}\n\$\$" } ?: "\$\$\n${unit.source}\n\$\$"
            ChatDocument(AnnotatedString(source), emptyMap())
        }
        else -> ChatDocument(AnnotatedString(""), emptyMap())
    }
}
