/*
 * Routes one shared callback type to six behaviours chosen by kind: four chat or savings handlers,
 * a dispose step for render resources, and a draw-content call. The target and the argument are
 * cast differently for each kind, so whoever builds an instance must pair the kind with matching
 * types, or the call throws ClassCastException.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.bravador.ai.chat.ChatEffectHandle
import com.bravador.ai.chat.ChatEvent
import com.bravador.ai.chat.ChatRenderResources
import com.bravador.ai.savings.SavingsItem

/** Shared single-argument callback; [kind] selects which captured behaviour runs. */
class ChatContentCallback(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> handleChatEventForKey(target as String, arg as ChatEvent)

            1 -> handleSavingsItem(target as Context, arg as SavingsItem)

            2 -> disposeChatEffect(target as ChatEffectHandle, arg as DisposableEffectScope)

            3 -> handleChatEventWithMap(target as Map<*, *>, arg as ChatEvent)

            // Kind 4 never reads arg; only the captured resources are passed to the helper.
            4 -> {
                val resources = target as ChatRenderResources
                `ChatContentRenderResourcesKt$rememberHomeV2ChatRenderResources$lambda$5$0$$inlined$onDispose$1`(resources)
            }

            else -> {
                // Draws the captured content while recording into the draw scope.
                val contentDrawScope = target as ContentDrawScope
                contentDrawScope.drawContent()
                // The draw branch returns Unit explicitly so that it yields a value like the other
                // branches.
                Unit
            }
        }
}
