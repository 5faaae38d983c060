/*
 * Writes one performance log event that lists every key collision recorded in a message list plan,
 * and writes nothing when the plan has none.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.logPerfEventOther
import com.bravador.ai.chat.shortId
import chat.render.MessageListPlan

internal fun logDuplicateLazyKeys(sessionId: String, messageListPlan: MessageListPlan): Unit {
  if (messageListPlan.keyCollisions.isNotEmpty()) {
    logPerfEventOther(eventName = "duplicate_lazy_item_key_resolved") {
      buildString {
        append("sessionSuffix=")
        append(sessionId.shortId())
        append(" collisions=")
        append(messageListPlan.keyCollisions.size)
        // Collisions are numbered from 1 in list order, and each carries its original and resolved
        // key and content type plus its item index, so a second collision at item 7 appears as "
        // collision2=original:…/index:7".
        messageListPlan.keyCollisions.forEachIndexed { index, collision ->
          append(" collision${index + 1}=original:")
          append(collision.originalKey.logString())
          append("/original_type:")
          append(collision.originalContentType.logString())
          append("/resolved:")
          append(collision.resolvedKey.logString())
          append("/resolved_type:")
          append(collision.resolvedContentType.logString())
          append("/index:")
          append(collision.itemIndex)
        }
      }
    }
  }
}
