/*
 * Returns true only when the message's content, HTML and references parse as a skill of kind
 * MeituanCouponRuntime; a message with no parsed skill yields false.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatPromptSkillKind
import com.bravador.ai.chat.SkillPromptParser

private data object MeituanCouponCheck : (ChatMessage) -> Boolean {
    override fun invoke(message: ChatMessage): Boolean {
        return SkillPromptParser.parseSkillMessage(message.content, message.htmlContent, message.references).skill?.kind ==
            ChatPromptSkillKind.MeituanCouponRuntime
    }
}
