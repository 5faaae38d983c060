/*
 * Validates and sends a feedback submission when invoked. It reads the shared Compose states for
 * text, attachments and contact details, rejects blank text or an upload in progress with a short
 * toast, and otherwise sets isSubmitting and launches submitFeedbackComplaint in the given scope.
 * That call receives the same states, including isSubmitting and receiptText, along with
 * onSubmitted. While isSubmitting is true, further invocations do nothing, which keeps a
 * submission from being sent twice.
 */
package com.bravador.ai

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.feedback.FeedbackApi
import com.bravador.ai.feedback.FeedbackContactType
import com.bravador.ai.feedback.FeedbackEntryMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FeedbackSubmitAction(
    val context: Context,
    val isSubmitting: MutableState<Boolean>,
    val feedbackText: MutableState<String>,
    val imageAttachments: MutableState<List<FeedbackImageAttachment>>,
    val allowContact: MutableState<Boolean>,
    val contact: MutableState<String>,
    val contactType: MutableState<FeedbackContactType>,
    val receiptText: MutableState<String?>,
    val repository: FeedbackApi,
    val entryMode: FeedbackEntryMode,
    val accessToken: String,
    val scope: CoroutineScope,
    val onSubmitted: () -> Unit,
    val isUploading: Boolean
) : () -> Unit {
    override fun invoke() {
        if (!isSubmitting.value) {
            // Trimmed first and then capped at 500 characters, so 520 characters wrapped in spaces
            // become the first 500 of the trimmed text.
            val text = feedbackText.value.trim().take(500)
            when {
                text.isBlank() -> {
                    Toast.makeText(context, "\u8bf7\u5148\u586b\u5199\u5185\u5bb9", Toast.LENGTH_SHORT).show()
                    return
                }

                // isUploading is a plain Boolean captured at construction, so it reflects the
                // upload state at the moment this action was created, not at the moment it is
                // invoked.
                isUploading -> {
                    Toast.makeText(context, "\u4e0a\u4f20\u4e2d", Toast.LENGTH_SHORT).show()
                    return
                }

                else -> {
                    // Set before launching, so a second invocation that arrives before the
                    // coroutine starts is stopped by the check above.
                    isSubmitting.value = true
                    scope.launch {
                        submitFeedbackComplaint(
                            feedbackApi = repository,
                            accessToken = accessToken,
                            trimmed = text,
                            entryMode = entryMode,
                            onSubmitSuccess = onSubmitted,
                            context = context,
                            imageAttachments = imageAttachments,
                            allowContact = allowContact,
                            contact = contact,
                            contactType = contactType,
                            isSubmitting = isSubmitting,
                            receiptText = receiptText
                        )
                    }
                }
            }
        }
    }
}
