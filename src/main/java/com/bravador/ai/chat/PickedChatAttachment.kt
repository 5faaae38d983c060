/*
 * Holds an optional upload and an optional error message, both null by default.
 */
package com.bravador.ai.chat

data class PickedChatAttachment(
    public val upload: ChatAttachmentUpload? = null,
    public val errorMessage: String? = null
)
