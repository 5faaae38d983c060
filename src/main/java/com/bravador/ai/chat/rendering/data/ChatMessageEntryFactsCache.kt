package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatIFindToolMessages
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatPlainTextDetector
import java.util.IdentityHashMap

/**
 * Per-message state with fixed providers: plain-text detection for the flag and the tool-message
 * rewrite for display.
 */
internal class ChatMessageEntryFactsCache(
  val message: ChatMessage,
) {
  val flagProvider: (ChatMessage) -> Boolean = ChatPlainTextDetector::isPlainText
  val displayProvider: (ChatMessage, Boolean) -> ChatMessage =
    ChatIFindToolMessages::rewrite
  val cache = IdentityHashMap<ChatMessage, Any?>()
  var flag: Boolean? = null
  var lastUser: ChatMessage? = null

}
