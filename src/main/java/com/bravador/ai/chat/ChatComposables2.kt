package com.bravador.ai.chat

import android.content.ContentResolver
import android.net.Uri
import app.constants.AppConstants
import java.util.Locale
import java.util.UUID

/** The chat composer's attachment helpers that the build's callers use (the share inbox's loader). Written from its callers. */
object ChatComposables2 {
    /**
     * One picked or shared file as a composer attachment: read whole (20 MB at most) and typed as classifyAttachment
     * (AccountKeys, kept out) types it: by extension, then an image MIME type. An unreadable file or an unsupported type
     * gives the message the composer shows.
     */
    fun buildAttachment(resolver: ContentResolver, uri: Uri, name: String, mimeType: String?): PickedChatAttachment =
        runCatching {
            val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
                ?: return PickedChatAttachment(errorMessage = "所选附件已不可用，请重新选择")
            if (bytes.size > 20_971_520) return PickedChatAttachment(errorMessage = "单个文件不能超过 20MB")
            val contentType = mimeType ?: resolver.getType(uri) ?: "application/octet-stream"
            val extension = name.substringAfterLast('.', "").lowercase(Locale.US)
            val kind = when {
                extension in AppConstants.imageExtensions -> ChatAttachmentKind.Image
                extension in AppConstants.documentExtensions -> ChatAttachmentKind.Document
                contentType.startsWith("image/", ignoreCase = true) -> ChatAttachmentKind.Image
                else -> return PickedChatAttachment(errorMessage = "暂不支持该文件类型")
            }
            PickedChatAttachment(upload = ChatAttachmentUpload(UUID.randomUUID().toString(), name, kind, contentType, bytes.size.toLong(), bytes))
        }.getOrElse { PickedChatAttachment(errorMessage = "所选附件已不可用，请重新选择") }
}
