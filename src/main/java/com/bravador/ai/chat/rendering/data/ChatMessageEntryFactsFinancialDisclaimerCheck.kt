/*
 * Returns true when the assistant chunk is an iFind skill turn, when the previous message's
 * metadata is iFind tool-call JSON, or when the previous HTML carries a data-skill-id equal to one
 * of AppConstants.bizIds. Checks run in that order, and the first match wins.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatIFindToolMessages
import com.bravador.ai.chat.ChatMessage
import app.constants.AppConstants

internal data object FinancialDisclaimerCheck : (ChatMessage, ChatMessage?) -> Boolean {
    override fun invoke(
        assistantChunk: ChatMessage,
        prevHtmlSource: ChatMessage?,
    ): Boolean {
        if (ChatIFindToolMessages.isIFindSkillTurn(assistantChunk)) return true
        if (ChatIFindToolMessages.isIFindToolCallJson(prevHtmlSource?.metadata)) return true
        // A missing previous message, null HTML or blank HTML all yield false.
        val html = prevHtmlSource?.htmlContent ?: return false
        if (html.isBlank()) return false
        // Each id is escaped and matched case-insensitively, with either quote and optional spaces
        // around "=". For example, data-skill-id = 'x' matches the id "x".
        return AppConstants.bizIds.any { id ->
            Regex("""data-skill-id\s*=\s*['\"]${Regex.escape(id)}['\"]""", RegexOption.IGNORE_CASE).containsMatchIn(html)
        }
    }
}
