/*
 * Uploads one composer attachment, or each member of an archive in order, then writes the outcome
 * into every model draft and into the live composer. The loop stops at the first failed member.
 * containsSubscriber is checked before each upload and again after the loop, and the function
 * returns without logging or changing state once the epoch no longer holds this upload. A success
 * result carries the last uploaded reference, and archive attachments also keep the full reference
 * list. Cancellation is rethrown, while other exceptions become a failed result with the fallback
 * message.
 */
package com.bravador.ai.chat

import com.bravador.ai.analyze.MeasurementFlow
import kotlinx.coroutines.flow.update
import com.bravador.ai.logging.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException

private suspend fun ChatController.uploadAttachmentTask(
    upload: ChatAttachmentUpload,
    accessToken: String,
    sessionId: String,
    measurementFlow: MeasurementFlow?,
    measurementAttemptId: String,
    onAuthRequired: () -> Unit,
    uploadEpoch: UUID,
) {
    // Collects references across archive members, and passes them to applyUploadToDraft as
    // archiveReferences.
    val uploadedReferences = mutableListOf<ChatReference>()
    // A plain file uploads itself, so the loop always runs at least once. An archive with three
    // members makes three uploads.
    val filesToUpload = upload.archiveMembers.ifEmpty { listOf(upload) }
    val uploadResult = run {
        var uploadFailure: ChatServiceResult? = null
        for (fileToUpload in filesToUpload) {
            // This return leaves the whole function, not just the run block.
            if (!containsSubscriber(uploadEpoch, upload)) {
                return
            }
            val result = try {
                repository.uploadAttachment(
                    token = accessToken,
                    upload = fileToUpload,
                    sessionId = sessionId,
                )
            } catch (error: CancellationException) {
                // Rethrown so that cancelling the coroutine is not turned into a network-error
                // result.
                throw error
            } catch (error: Exception) {
                ChatServiceResult(
                    isSuccess = false,
                    message = "网络连接失败，请重试",
                )
            }

            // A success without a value is treated as a failure too.
            if (!result.isSuccess || result.value == null) {
                uploadFailure = result.copy(
                    message = if (upload.archiveMembers.isEmpty()) {
                        result.message
                    } else {
                        "${fileToUpload.title}：${result.message ?: "网络连接失败，请重试"}"
                    },
                )
                break
            }
            uploadedReferences += result.value
        }
        // Checked again because the epoch may have changed during the last upload.
        if (!containsSubscriber(uploadEpoch, upload)) {
            return
        }
        // When all three archive members succeed, the value is the third member's reference.
        uploadFailure ?: ChatServiceResult(isSuccess = true, value = uploadedReferences.lastOrNull())
    }
    val reference = uploadResult.value
    // Always logged as attempt 1.
    measurementFlow?.logStep(
        step = "upload",
        status = if (uploadResult.isSuccess && reference != null) "success" else "failed",
        attempt = 1,
        attemptId = measurementAttemptId,
    )
    if (uploadResult.statusCode == 401) {
        onAuthRequired()
    }
    val errorMessage = uploadResult.message ?: "网络连接失败，请重试"
    // Applied to every model draft. Drafts without this attachment id come back with their
    // attachments unchanged.
    modelStates.replaceAll { _, draft ->
        applyUploadToDraft(
            upload = upload,
            result = uploadResult,
            references = uploadedReferences,
            errorMessage = errorMessage,
            draft = draft,
        )
    }
    // Only a failure bumps the toast, through nextVersion with the same error message.
    uiState.update { current ->
        // Only touch the composer if the attachment is still part of it.
        if (current.input.attachments.any { it.id == upload.attachmentId }) {
            current.copy(
                input = applyUploadToDraft(
                    upload = upload,
                    result = uploadResult,
                    references = uploadedReferences,
                    errorMessage = errorMessage,
                    draft = current.input,
                ),
                toastEvent = if (uploadResult.isSuccess) current.toastEvent else current.nextVersion(errorMessage),
            )
        } else {
            current
        }
    }
    AppLogger.log("Chat") { buildUploadResultLog(uploadResult, upload) }
}

private fun ChatController.buildUploadResultLog(result: ChatServiceResult, upload: ChatAttachmentUpload): String =
    "controller uploadAttachment result success=${result.isSuccess} status=${result.statusCode} attachmentIdSuffix=${upload.attachmentId.shortId()}"

/**
 * Rewrites only the attachment whose id matches. Success marks it Uploaded and clears the error.
 * Failure marks it Failed and drops both its reference and its archive references.
 */
private fun applyUploadToDraft(
    upload: ChatAttachmentUpload,
    result: ChatServiceResult,
    references: List<ChatReference>,
    errorMessage: String,
    draft: ComposerState,
): ComposerState =
    draft.copy(
        attachments = draft.attachments.map { attachment ->
            if (attachment.id != upload.attachmentId) {
                attachment
            } else {
                val reference = result.value
                if (result.isSuccess && reference != null) {
                    attachment.copy(
                        status = ChatAttachmentStatus.Uploaded,
                        reference = reference,
                        errorMessage = null,
                        archiveReferences = if (upload.archiveMembers.isEmpty()) emptyList() else references.toList(),
                    )
                } else {
                    attachment.copy(
                        status = ChatAttachmentStatus.Failed,
                        reference = null,
                        errorMessage = errorMessage,
                        archiveReferences = emptyList(),
                    )
                }
            }
        },
    )
