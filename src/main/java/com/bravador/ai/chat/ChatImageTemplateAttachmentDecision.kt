/*
 * Holds the outcome of one image-template attachment decision; all three fields default to empty
 * or null.
 */
package com.bravador.ai.chat

internal data class ChatImageTemplateAttachmentDecision(
    val imageIdsToReplace: List<String> = emptyList(),
    val selectionToActivate: ChatImageTemplateSelection? = null,
    val validationMessage: String? = null,
)
