/*
 * Holds the message lists and render descriptors computed for the home chat view.
 */
package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatMessage

internal data class HomeV2ChatMessagePresentation(
    val presentedStateMessages: ArrayList<ChatMessage>,
    val displayMessages: ArrayList<ChatMessage>,
    val renderDescriptors: List<Any>
)
