/*
 * Runs one attachment upload and writes the result back into the input state, marking the
 * attachment Uploaded with its reference or Failed with the error message or a fixed fallback
 * message.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.chat.ChatAttachment
import com.bravador.ai.chat.ChatAttachmentStatus
import com.bravador.ai.chat.ChatAttachmentUpload
import com.bravador.ai.chat.ChatReference
import java.util.concurrent.CancellationException

private suspend fun HomeV2InputState.runUpload(
    upload: suspend (ChatAttachmentUpload) -> ChatReference,
    source: ChatAttachmentUpload,
    attempt: Long,
) {
    try {
        val reference = upload(source)
        // A result is dropped if input is disabled or uploadIds no longer maps this attachment to
        // this attempt, so a stale upload cannot overwrite a newer one.
        if (!enabled || uploadIds[source.attachmentId] != attempt) return
        updateResource(source.attachmentId) { it.applyUploadSuccess(reference) }
    } catch (cancel: CancellationException) {
        // Cancellation is rethrown so it is never recorded as a failed upload.
        throw cancel
    } catch (error: Exception) {
        if (!enabled || uploadIds[source.attachmentId] != attempt) return
        updateResource(source.attachmentId) { it.applyUploadFailure(error) }
    }
}

private fun ChatAttachment.applyUploadSuccess(reference: ChatReference): ChatAttachment =
    copy(status = ChatAttachmentStatus.Uploaded, reference = reference)

private fun ChatAttachment.applyUploadFailure(error: Exception): ChatAttachment =
    copy(status = ChatAttachmentStatus.Failed, errorMessage = error.message ?: "上传失败")
