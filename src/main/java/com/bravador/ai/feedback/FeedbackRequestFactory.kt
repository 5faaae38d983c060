/*
 * Builds the feedback submit payload from the user's input plus device and OS details read from
 * android.os.Build, trimming and capping each text field. Contact fields are filled only when the
 * user allows contact and the normalized contact is non-empty, and email also needs the Email
 * contact type. A separate top-level check tests a picked image by extension or MIME type and then
 * by size, returning an error message or null when it passes.
 */
package com.bravador.ai.feedback

import android.os.Build
import java.util.Locale

object FeedbackRequestFactory {
    fun createRequest(
        type: Int,
        content: String,
        fileIds: List<String>,
        allowContact: Boolean,
        contact: String,
        contactType: FeedbackContactType,
    ): FeedbackSubmitRequest {
        val systemVersion = "Android ${Build.VERSION.RELEASE.orEmpty().trim()}".trim()
        // Runs of whitespace collapse to one space, and withCapitalizedFirst upper-cases a
        // lowercase first letter, so "samsung" becomes "Samsung".
        val manufacturer = Build.MANUFACTURER.orEmpty().trim().replace(Regex("\\s+"), " ").withCapitalizedFirst()
        val modelName = Build.MODEL.orEmpty().trim().replace(Regex("\\s+"), " ")
        val deviceModel = when {
            manufacturer.isEmpty() -> modelName
            // The brand is dropped when the model already starts with it, in any case:
            // manufacturer "Samsung" with model "SM-G991B" gives "Samsung SM-G991B", while model
            // "samsung X" stays "samsung X".
            modelName.startsWith(manufacturer, ignoreCase = true) -> modelName
            else -> "$manufacturer $modelName".trim()
        }
        val appVersion = "1.5.32".trim()
        return FeedbackSubmitRequest(
            type = type,
            content = content.trim().take(500),
            allowContact = if (allowContact) 1 else 0,
            email = if (allowContact && contactType == FeedbackContactType.Email) {
                normalizeContact(contact)
            } else {
                ""
            },
            contactType = if (allowContact && normalizeContact(contact).isNotEmpty()) {
                contactType.wireValue
            } else {
                null
            },
            contactValue = if (allowContact && normalizeContact(contact).isNotEmpty()) {
                normalizeContact(contact)
            } else {
                null
            },
            fileIds = fileIds.take(6),
            deviceInfo = FeedbackDeviceInfo(
                deviceName = deviceModel,
                osVersion = systemVersion,
                bravadorVersion = appVersion.trim(),
            ),
        )
    }

    /**
     * The contact is trimmed first and then cut to 80 chars, so surrounding spaces never use up
     * the limit.
     */
    fun normalizeContact(contact: String): String = contact.trim().take(80)

}
private val supportedFeedbackImageExtensions: Set<String> = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

private val supportedFeedbackImageMimeTypes: Set<String> = setOf(
    "image/jpeg",
    "image/png",
    "image/gif",
    "image/bmp",
    "image/webp",
)

fun validateFeedbackImage(size: Long, title: String, mimeType: String): String? {
    // A title with no dot gives an empty extension, so only the MIME type can let such a file
    // pass.
    val extension = title.substringAfterLast('.', "").lowercase(Locale.ROOT)
    val mediaType = mimeType.lowercase(Locale.ROOT)
    // Only one of extension or MIME type has to match: "photo.heic" with "image/png" passes.
    if (extension !in supportedFeedbackImageExtensions && mediaType !in supportedFeedbackImageMimeTypes) {
        return "仅支持 jpg、png、gif、bmp、webp 图片"
    }
    // The limit is 5 × 1024 × 1024 bytes, and a file of exactly that size passes.
    if (size > 5242880L) {
        return "图片不能超过 5MB"
    }
    return null
}

/**
 * Leaves strings that are empty or start with a non-lowercase char as they are, and uses titlecase
 * for single-char upper forms.
 */
private fun String.withCapitalizedFirst(): String {
    if (isEmpty()) {
        return this
    }
    val first = this[0]
    if (!first.isLowerCase()) {
        return this
    }
    val uppercase = first.uppercase(Locale.ROOT)
    // Characters whose uppercase form has several chars keep only the first one upper-cased, except 'ŉ'.
    val normalizedPrefix = if (uppercase.length > 1) {
        if (first == 'ŉ') uppercase else uppercase[0] + uppercase.substring(1).lowercase(Locale.ROOT)
    } else {
        first.titlecase(Locale.ROOT)
    }
    return normalizedPrefix + substring(1)
}
