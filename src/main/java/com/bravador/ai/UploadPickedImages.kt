/*
 * Handles picked image Uris one at a time, up to remaining of them. Each is prepared with
 * pickFeedbackImage on the IO dispatcher and appended to imageAttachments as Uploading. It is then
 * sent through uploadAttachment and marked Uploaded with its fileId, or Failed. Uploads are
 * awaited in sequence, so a later image starts only after the earlier one finishes. Each state
 * write replaces the whole list with a new one.
 */
package com.bravador.ai

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadPickedImages(
    uris: List<Uri>,
    remaining: Int,
    context: Context,
    attachmentApi: ChatApi,
    accessToken: String,
    imageAttachments: MutableState<List<FeedbackImageAttachment>>,
    receiptText: MutableState<String?>,
) {
    // With 5 Uris and remaining 3, only the first 3 are handled and the rest are dropped without
    // notice. take rejects a negative count, so remaining must be zero or more.
    for (uri in uris.take(remaining)) {
        val picked = withContext(Dispatchers.IO) {
            pickFeedbackImage(uri, context)
        }
        val upload = picked.upload
        // A failed pick shows its message and moves on to the next Uri without adding an entry.
        if (upload == null) {
            Toast.makeText(context, picked.errorMessage ?: "图片上传失败，请重试", Toast.LENGTH_SHORT).show()
            continue
        }

        val attachment = FeedbackImageAttachment(
            id = upload.attachmentId,
            title = upload.title,
            image = picked.image,
            status = FeedbackImageUploadStatus.Uploading,
            fileId = null,
        )
        // Added before the upload starts, so the entry exists while it uploads. Any earlier
        // receipt is cleared.
        imageAttachments.value = imageAttachments.value + attachment
        receiptText.value = null

        val uploadRes = attachmentApi.uploadAttachment(
            accessToken = accessToken,
            upload = upload,
            null,
        )
        // Entries are matched by attachmentId. A successful call with a missing or blank fileId
        // still marks the entry Failed with fileId null, which submitFeedbackComplaint then skips.
        imageAttachments.value = imageAttachments.value.map { item ->
            if (item.id != upload.attachmentId) {
                item
            } else if (uploadRes.isSuccess && !uploadRes.value?.fileId.isNullOrBlank()) {
                item.copy(status = FeedbackImageUploadStatus.Uploaded, fileId = uploadRes.value?.fileId)
            } else {
                item.copy(status = FeedbackImageUploadStatus.Failed)
            }
        }
        // The toast fires only when the call fails, so a success with a blank fileId is marked
        // Failed silently.
        if (!uploadRes.isSuccess) {
            Toast.makeText(context, uploadRes.message ?: "图片上传失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
