/*
 * Builds two remembered callbacks for Mermaid presentation in the home chat. The first bundles the
 * IME insets, their animation source and target, the density and a chat-visibility State into a
 * ChatContentActionLambda. The second maps each markdown block key to the index of its entry. It
 * then gives that map and the plan's lazy keys, wrapped in updated States, to a_2 together with
 * the anchor.
 */
package com.bravador.ai.homev2.content

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imeAnimationSource
import androidx.compose.foundation.layout.imeAnimationTarget
import androidx.compose.material3.carousel.a_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import chat.render.MessageListPlan
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.ui.ChatContentActionLambda
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun rememberHomeV2ChatMermaidPresentationAllowed(chatVisible: Boolean): () -> Boolean {
    val ime = WindowInsets.ime
    val imeAnimationSource = WindowInsets.imeAnimationSource
    val imeAnimationTarget = WindowInsets.imeAnimationTarget
    val chatVisibleState = rememberUpdatedState(newValue = chatVisible)
    val density = LocalDensity.current
    // Rebuilt only when the insets or density change. chatVisible reaches the callback through its
    // State, so toggling it does not create a new callback.
    return remember(ime, imeAnimationSource, imeAnimationTarget, density) {
        ChatContentActionLambda(ime, density, imeAnimationTarget, imeAnimationSource, chatVisibleState)
    }
}

@Composable
internal fun rememberHomeV2ChatMermaidResizeAnchor(
    anchor: HomeV2ChatViewportAnchor,
    listPlan: MessageListPlan,
): (Any?, Any?, Any?) -> Any? {
    // Recomputed only when entries change. If a block key appears in two entries, the later index
    // wins because put overwrites.
    val entryIndexByBlockKey = remember(listPlan.entries) {
        buildMap {
            listPlan.entries.forEachIndexed { index, entry ->
                ChatMarkdownRenderPlanner.extractEntryKeys(entry).forEach { blockKey ->
                    put(blockKey, index)
                }
            }
        }
    }
    val indexState = rememberUpdatedState(entryIndexByBlockKey)
    val lazyKeysState = rememberUpdatedState(listPlan.lazyKeys)
    // Keyed on the anchor alone, since the States let the same callback see new maps and keys.
    return remember(anchor) {
        a_2(anchor, 4, indexState, lazyKeysState)
    }
}
