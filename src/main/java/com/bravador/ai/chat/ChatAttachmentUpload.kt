package com.bravador.ai.chat

/**
 * The bytes of one picked file, ready for upload. A zip archive carries its unpacked members in
 * archiveMembers and no bytes of its own.
 */
data class ChatAttachmentUpload(
    val attachmentId: String,
    val title: String,
    val kind: ChatAttachmentKind,
    val contentType: String,
    val sizeBytes: Long,
    val bytes: ByteArray,
    val archiveMembers: List<ChatAttachmentUpload> = emptyList(),
) {
    val id: String get() = attachmentId
    val localId: String get() = attachmentId
    val fileName: String get() = title
    val mimeType: String get() = contentType
    val zipEntries: List<ChatAttachmentUpload> get() = archiveMembers
}
