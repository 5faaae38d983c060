/*
 * Maps an integer opcode to one of twenty handlers, or to a color-role test, so one function class
 * can stand in for many single-argument callbacks. invoke casts its argument to the type the
 * selected handler expects, so an argument of the wrong type throws a ClassCastException.
 */
package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.VideoSearchIntent
import com.bravador.ai.chat.rendering.model.ChatMarkdownColorRole
import com.bravador.ai.chat.rendering.policy.ChatMessageIdentityCollision
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.MagicRunSelection
import chat.render.MarkdownUnit

class ChatContentSwitchFunction(
    val opcode: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            // Opcodes 0 to 2, 9, 13 and 16 take a Long; 7, 8, 15 and 17 take a Boolean; 5, 10, 11,
            // 14 and 19 take a String.
            0 -> ChatContentKt.HomeV2ChatContent34_1.frameCallback(p1 as Long)
            1 -> ChatContentKt.HomeV2ChatContent63_1.frameCallback(p1 as Long)
            2 -> ChatContentKt.HomeV2ChatContent63_1.nextFrameCallback(p1 as Long)
            3 -> ChatContentMessagePresentationKt.rememberHomeV2ChatMessagePresentation1_1.onIdentityCollision(p1 as ChatMessageIdentityCollision)
            4 -> ChatContentKt.onDownloadItem(p1 as HomeWebBrowserDownloadItem)
            5 -> ChatContentKt.onTextSubmitted(p1 as String)
            6 -> ChatContentKt.onMagicRunSelected(p1 as MagicRunSelection)
            7 -> ChatContentKt.onVisibilityChanged(p1 as Boolean)
            8 -> ChatContentKt.onExpandedChanged(p1 as Boolean)
            9 -> ChatContentKt.onTimestamp(p1 as Long)
            10 -> ChatContentKt.onMessageKeySelected(p1 as String)
            11 -> ChatContentKt.onUrlSelected(p1 as String)
            12 -> ChatContentKt.onVideoSearchIntent(p1 as VideoSearchIntent)
            13 -> ChatContentKt.onFrameTime(p1 as Long)
            14 -> ChatContentKt.onQueryChanged(p1 as String)
            15 -> ChatContentKt.onFocusChanged(p1 as Boolean)
            16 -> ChatContentKt.onElapsedTime(p1 as Long)
            17 -> ChatContentKt.onPanelToggled(p1 as Boolean)
            18 -> ChatContentKt.onChatMessage(p1 as ChatMessage)
            19 -> ChatContentKt.onSuggestionSelected(p1 as String)
            else -> {
                // Opcode 20, and any value outside 0 to 19, acts as a predicate that is true only
                // when the MarkdownUnit's colorRole is Primary; findRelatedMessages uses it this
                // way.
                val unit = p1 as MarkdownUnit
                unit.colorRole == ChatMarkdownColorRole.Primary
            }
        }
    }
}
