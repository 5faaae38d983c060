/*
 * Sends the trimmed feedback text, the ids of uploaded images and optional contact details through
 * FeedbackApi, then updates the Compose state holders passed in. Once the request returns, it
 * clears isSubmitting. Then it either calls onSubmitSuccess, writes a receipt into receiptText, or
 * shows a toast with the server's message.
 */
package com.bravador.ai

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.feedback.FeedbackApi
import com.bravador.ai.feedback.FeedbackContactType
import com.bravador.ai.feedback.FeedbackEntryMode

internal suspend fun submitFeedbackComplaint(
    feedbackApi: FeedbackApi,
    accessToken: String,
    trimmed: String,
    entryMode: FeedbackEntryMode,
    onSubmitSuccess: (() -> Unit)?,
    context: Context,
    imageAttachments: MutableState<List<FeedbackImageAttachment>>,
    allowContact: MutableState<Boolean>,
    contact: MutableState<String>,
    contactType: MutableState<FeedbackContactType>,
    isSubmitting: MutableState<Boolean>,
    receiptText: MutableState<String?>,
) {
    // Only attachments that already have a fileId are sent, so images that are still uploading or
    // that failed are left out. Contact text is sent empty when contact is not allowed.
    val res = feedbackApi.submit(
        accessToken = accessToken,
        text = trimmed,
        type = when (entryMode) {
            // Report sends type 1; Suggestion and Wish both send type 2.
            FeedbackEntryMode.Report -> 1
            FeedbackEntryMode.Suggestion, FeedbackEntryMode.Wish -> 2
        },
        fileIds = imageAttachments.value.mapNotNull { it.fileId },
        contactAllowed = allowContact.value,
        contact = if (allowContact.value) contact.value else "",
        contactType = contactType.value,
    )
    // Cleared before branching, so the flag is reset on both success and failure.
    isSubmitting.value = false
    if (res.isSuccess) {
        // A caller-supplied success callback replaces the built-in receipt entirely.
        if (onSubmitSuccess != null) {
            onSubmitSuccess()
        } else {
            val title = when (entryMode) {
                FeedbackEntryMode.Wish -> "愿望"
                FeedbackEntryMode.Suggestion -> "反馈建议"
                FeedbackEntryMode.Report -> "投诉举报"
            }
            // Example: a Wish answered with feedbackId "F12" gives "已收到愿望 F12". With no id, the
            // space and id are omitted.
            receiptText.value = buildString {
                append("已收到")
                append(title)
                res.feedbackId?.let { id -> append(" ").append(id) }
            }
        }
    } else {
        // Falls back to a generic retry message when the server gives none.
        Toast.makeText(context, res.message ?: "提交失败，请重试", Toast.LENGTH_SHORT).show()
    }
}
