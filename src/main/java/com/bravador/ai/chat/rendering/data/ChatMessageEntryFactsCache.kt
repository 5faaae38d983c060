package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatMessage

/**
 * Per-message state with fixed providers: plain-text detection for collapsible text (memoised per
 * text) and the financial-disclaimer check (cached with the user message it was computed for).
 */
internal class ChatMessageEntryFactsCache(
  val message: ChatMessage,
) {
  val collapsibleCheck: (String) -> Boolean = PlainTextCheck
  val disclaimerPredicate: (ChatMessage, ChatMessage?) -> Boolean =
    FinancialDisclaimerCheck
  val collapsibleResults = HashMap<String, Boolean>()
  var showsDisclaimer: Boolean? = null
  var lastUserMessage: ChatMessage? = null

}
