/*
 * Packs four unrelated callbacks into one Function1 chosen by kind, casting target to the type
 * that kind expects. A target of the wrong type fails with ClassCastException. Kind 0 and the
 * fallback branch return Unit, kind 1 returns an object built from target, and kind 2 returns a
 * Boolean.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.bravador.ai.chat.RootBoundsLocator
import com.bravador.ai.chat.MermaidWebViewPool
import markdown.MarkdownBlock
import markdown.MarkdownNode

class ChatMarkdownMultiLambda(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                val action = target as ChatMarkdownTableAction
                (value as androidx.compose.ui.semantics.SemanticsPropertyReceiver).apply {
                    contentDescription = action.accessibilityLabel
                    role = Role.Button
                }
                Unit
            }
            // The value argument is ignored here, and only the pool is passed on.
            1 -> ChatMarkdownMermaidViewportOnDispose(target as MermaidWebViewPool)
            2 -> {
                val node = target as MarkdownBlock
                (value as MarkdownNode).block == node
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here and stores the layout coordinates on
                // the locator.
                val locator = target as RootBoundsLocator
                locator.coordinates = value as LayoutCoordinates
                Unit
            }
        }
    }
}
