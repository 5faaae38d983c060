/*
 * Holds one chat attachment's kind, content type, size and status, plus an optional reference,
 * error message, upload and archive references.
 */
package com.bravador.ai.chat

data class ChatAttachment(
    val id: String,
    val title: String,
    val kind: ChatAttachmentKind,
    val contentType: String,
    val sizeBytes: Long,
    val status: ChatAttachmentStatus,
    val reference: ChatReference? = null,
    val errorMessage: String? = null,
    val upload: ChatAttachmentUpload? = null,
    val archiveReferences: List<ChatReference> = emptyList()
)
