package com.bravador.ai.chat

data class ComposerState(
    val text: String = "",
    val attachments: List<ChatAttachment> = emptyList(),
    val webSearchEnabled: Boolean = false,
    val webPageCreationEnabled: Boolean = false,
    val webPageContextReference: ChatReference? = null,
) {
    fun getAttachmentReferences(): List<ChatReference> {
        return attachments.flatMap { attachment ->
            if (attachment.status != ChatAttachmentStatus.Uploaded) {
                emptyList()
            } else {
                // An uploaded archive gives its inner references; otherwise the attachment's own
                // reference is used, so every uploaded attachment gives at least one.
                attachment.archiveReferences.ifEmpty {
                    listOfNotNull(attachment.reference)
                }
            }
        }
    }

    fun countPendingAttachments(): Int =
        attachments.count { it.status != ChatAttachmentStatus.Uploaded }
}
