/*
 * Routes Compose text selection through a SelectionGroup by replacing LocalSelectionRegistrar.
 * ChatRenderedSelectionContent installs the group's own registrar. ChatRenderedSelectionFragment
 * wraps the group in a RenderedSelectionRegistrar tied to a key and publishes that key.
 * ChatSelectionSourceOffset, nested inside either one, reads the inherited group and key and
 * builds a registrar that also carries a source start. Both outer providers expose the group
 * through LocalChatSelection, and the offset wrapper depends on that.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("ChatRenderedSelection")

package com.bravador.ai.chat

import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember

@JvmField
val LocalChatSelectionKey = compositionLocalOf<String?> { null }
/**
 * Null outside both providers, in which case ChatSelectionSourceOffset renders its content with
 * whatever registrar is already in place.
 */
internal val LocalChatSelection = compositionLocalOf<SelectionGroup?> { null }

@Composable
internal fun ChatRenderedSelectionContent(
    selection: SelectionGroup,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalSelectionRegistrar provides selection.registrar,
        LocalChatSelection provides selection,
        content = content,
    )
}

@Composable
internal fun ChatRenderedSelectionFragment(
    selection: SelectionGroup,
    key: String,
    content: @Composable () -> Unit,
) {
    val registrar =
        remember(selection, key) {
            RenderedSelectionRegistrar(selection, null, key)
        }
    CompositionLocalProvider(
        LocalSelectionRegistrar provides registrar.registrar,
        LocalChatSelection provides selection,
        LocalChatSelectionKey provides key,
        content = content,
    )
}

@Composable
fun ChatSelectionSourceOffset(
    sourceStart: Int,
    content: @Composable () -> Unit,
) {
    val selection = LocalChatSelection.current
    // With no enclosing group there is nothing to attach the offset to, so content renders
    // unchanged.
    if (selection == null) {
        content()
        return
    }
    // Null when nested directly under ChatRenderedSelectionContent, which provides no key.
    val selectionKey = LocalChatSelectionKey.current
    val registrar = remember(selection, sourceStart, selectionKey) {
        RenderedSelectionRegistrar(selection, sourceStart, selectionKey)
    }
    CompositionLocalProvider(LocalSelectionRegistrar provides registrar.registrar, content = content)
}
