package com.bravador.ai.chat

data class ComposerState(
    val text: String = "",
    val attachments: List<ChatAttachment> = emptyList(),
    val webSearchEnabled: Boolean = false,
    val webPageCreationEnabled: Boolean = false,
    val webPageContextReference: ChatReference? = null,
    /** The task skill this turn runs as (picked in the skills sheet); sent as the run's runtime skill. */
    val runtimeSkill: ChatRuntimeSkill? = null,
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
