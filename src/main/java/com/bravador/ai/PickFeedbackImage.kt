/*
 * Turns a content Uri the user picked into an image upload for feedback. It works out a display
 * name and MIME type, reads the whole file into memory, and checks it with validateFeedbackImage.
 * If the validator rejects only the format, the bytes are decoded and re-encoded as JPEG, so any
 * format the platform decoder reads can still be sent. The result holds either an error message or
 * a ChatAttachmentUpload with a fresh random id, plus a decoded preview image.
 */
package com.bravador.ai

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.graphics.asImageBitmap
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatAttachmentUpload
import com.bravador.ai.chat.resolveMimeType
import com.bravador.ai.feedback.validateFeedbackImage
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.UUID

internal suspend fun pickFeedbackImage(
    uri: Uri,
    context: Context,
): PickedFeedbackImage {
    val resolver = context.contentResolver

    // The name comes from the provider's DISPLAY_NAME column. If the query, the row or the value
    // is missing, it falls back to the text after the last '/' of the Uri's last path segment,
    // then to a fixed default.
    val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null
    } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "feedback-image.jpg"

    val mimeType = resolveMimeType(name, resolver.getType(uri))
    // Any exception while opening or reading, and a provider that gives no stream, both become an
    // error result.
    val bytes = runCatching {
        resolver.openInputStream(uri)?.use { it.readBytes() }
    }.getOrNull()
        ?: return PickedFeedbackImage(errorMessage = "图片上传失败，请重试")

    val ext = name.substringAfterLast('.', missingDelimiterValue = "")
    // A name without an extension gets one from the MIME type, e.g. "photo" with image/png becomes
    // "photo.png". Unknown types get ".jpg".
    val resolvedName = when {
        ext.isNotBlank() -> name
        mimeType.lowercase(Locale.ROOT) == "image/png" -> "$name.png"
        mimeType.lowercase(Locale.ROOT) == "image/webp" -> "$name.webp"
        mimeType.lowercase(Locale.ROOT) == "image/gif" -> "$name.gif"
        mimeType.lowercase(Locale.ROOT) == "image/bmp" -> "$name.bmp"
        else -> "$name.jpg"
    }
    // Only this one exact validator message triggers conversion. Size and other failures are left
    // to the second validation below.
    val needsJpegFallback = validateFeedbackImage(
        size = bytes.size.toLong(),
        title = resolvedName,
        mimeType = mimeType,
    ) == "仅支持 jpg、png、gif、bmp、webp 图片"

    val jpegBytes = if (needsJpegFallback) {
        // If decoding or compression fails, jpegBytes stays null and the original bytes are
        // validated again, so the same format error is returned. 88 is the JPEG quality on the
        // 0–100 scale.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { bitmap ->
            ByteArrayOutputStream().use { output ->
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 88, output)) output.toByteArray() else null
            }
        }
    } else {
        null
    }

    val finalName = if (jpegBytes != null) {
        // Swaps the extension, e.g. "scan.heic" becomes "scan.jpg".
        resolvedName.substringBeforeLast('.', resolvedName) + ".jpg"
    } else {
        resolvedName
    }
    val finalMimeType = if (jpegBytes != null) "image/jpeg" else mimeType
    val finalBytes = jpegBytes ?: bytes
    validateFeedbackImage(finalBytes.size.toLong(), finalName, finalMimeType)?.let { message ->
        return PickedFeedbackImage(errorMessage = message)
    }

    // The preview can be null even for an upload that passed validation, when the bytes cannot be
    // decoded.
    val image = BitmapFactory.decodeByteArray(finalBytes, 0, finalBytes.size)?.asImageBitmap()
    return PickedFeedbackImage(
        upload = ChatAttachmentUpload(
            attachmentId = UUID.randomUUID().toString(),
            title = finalName,
            kind = ChatAttachmentKind.Image,
            contentType = finalMimeType,
            sizeBytes = finalBytes.size.toLong(),
            bytes = finalBytes,
        ),
        image = image,
    )
}
