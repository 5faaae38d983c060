/*
 * Bundles the values WebPageChatContextFactory derives from one snapshot: what the UI shows, what
 * the request sends, the current page and its entity.
 */
package com.bravador.ai.webcontext

import com.bravador.ai.chat.ChatCompletionCurrentWebpage
import com.bravador.ai.chat.ChatCompletionEntity
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatReferencePayload

data class WebPageChatContextPayload(
    val uiReference: ChatReference,
    val requestReference: ChatReferencePayload,
    val currentWebpage: ChatCompletionCurrentWebpage,
    val entity: ChatCompletionEntity
)
