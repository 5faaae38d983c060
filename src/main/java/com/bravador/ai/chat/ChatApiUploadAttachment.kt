/*
 * Uploads a chat attachment in three sequential steps: ask the backend for a presigned upload URL
 * and file id, PUT the raw bytes to that URL, then report the upload complete to the backend. Each
 * step runs only if the previous one succeeded. The first failure returns at once with that step's
 * message and status. All three calls share one trace id and start time, so their log lines can be
 * matched and timed together. On success the result is an ArtifactRef built from the upload's
 * metadata and the returned file id.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import com.bravador.ai.logging.AppLogLevel
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun ChatApi.uploadAttachmentRequest(
    accessToken: String,
    upload: ChatAttachmentUpload,
    sessionId: String?,
): ApiResult<ArtifactRef> {
    val traceId = UUID.randomUUID().toString()
    val startedAt = System.nanoTime()
    AppLogger.info("Chat") {
        "uploadAttachment start traceId=$traceId kind=${upload.kind.referenceType} fileSize=${upload.sizeBytes} contentType=${upload.contentType} titleLength=${upload.title.length}"
    }
    return try {
        val presignResponse =
            sendRequest(
                debugMethodName = "presignedUpload",
                path = "/api/v0/cos/presigned-upload-url",
                method = "POST",
                accessToken = accessToken,
                traceId = traceId,
                body = buildPresignBody(upload),
            )
        val presignStatus = presignResponse.statusCode
        // A non-2xx presign response stops the upload before any bytes are sent.
        if (presignStatus !in 200..299) {
            AppLogger.warn("Chat") {
                "uploadAttachment presignedFailed traceId=$traceId status=$presignStatus durationMs=${elapsedMillis(startedAt)} bodyBytes=${presignResponse.body.length}"
            }
            return ApiResult(
                isSuccess = false,
                message = extractErrorMessage(presignResponse.body) ?: httpErrorMessage(presignStatus),
                statusCode = presignStatus,
            )
        }

        val parsed = presignResponse.body.parseJsonOrNull()
        val presignedUrl = parsed?.getStringField("url")
        val fileId = parsed?.getStringField("file_id")
        val presignedDownloadUrl = parsed?.getStringField("download_url")
        // A 2xx body without a usable url or file_id counts as failure, with the generic message
        // and no status. Unparseable JSON leaves both null and lands here too. download_url is
        // optional.
        if (presignedUrl.isNullOrBlank() || fileId.isNullOrBlank()) {
            AppLogger.warn("Chat") {
                "uploadAttachment presignedMalformed traceId=$traceId uploadUrlPresent=${!presignedUrl.isNullOrBlank()} fileIdPresent=${!fileId.isNullOrBlank()}"
            }
            return ApiResult(isSuccess = false, message = "网络连接失败，请重试")
        }

        // The bytes go straight to the presigned URL rather than through sendRequest. A failed PUT
        // passes its message and status through unchanged.
        putBytesToUrl(traceId, presignedUrl, upload.contentType, upload.bytes).let { result ->
            if (!result.isSuccess) {
                return ApiResult(
                    isSuccess = false,
                    message = result.message,
                    statusCode = result.statusCode,
                )
            }
        }

        val completeBody =
            buildJsonObject {
                put("file_id", fileId)
                (sessionId ?: "").takeIf { it.isNotBlank() && !it.startsWith("local_session_") }?.let { put("session_id", it) }
            }.toString()

        val completeResponse =
            sendRequest(
                debugMethodName = "completeUpload",
                path = "/api/v0/cos/complete-upload",
                method = "POST",
                accessToken = accessToken,
                traceId = traceId,
                body = completeBody,
                timeoutMillis = 300_000,
            )
        val completeStatus = completeResponse.statusCode
        if (completeStatus !in 200..299) {
            AppLogger.warn("Chat") {
                "uploadAttachment completeFailed traceId=$traceId status=$completeStatus durationMs=${elapsedMillis(startedAt)} bodyBytes=${completeResponse.body.length}"
            }
            return ApiResult(
                isSuccess = false,
                message = extractErrorMessage(completeResponse.body) ?: httpErrorMessage(completeStatus),
                statusCode = completeStatus,
            )
        }

        // Only the last 8 characters of the file id are logged.
        AppLogger.info("Chat") {
            "uploadAttachment success traceId=$traceId durationMs=${elapsedMillis(startedAt)} kind=${upload.kind.referenceType} fileIdSuffix=${fileId.takeLast(8)} hasDownloadUrl=${!presignedDownloadUrl.isNullOrBlank()}"
        }

        ApiResult(
            isSuccess = true,
            value = ArtifactRef(
                type = upload.kind.referenceType,
                title = upload.title,
                content = presignedDownloadUrl.orEmpty().takeIf { upload.kind == ChatAttachmentKind.Image }.orEmpty(),
                fileId = fileId,
                fileSizeBytes = upload.bytes.size.toLong(),
            ),
            statusCode = completeStatus,
        )
    } catch (e: Exception) {
        // Cancellation is rethrown here as well, so only other exceptions become the generic
        // failure below.
        if (e is CancellationException) throw e
        AppLogger.log(AppLogLevel.ERROR, "Chat", e) {
            "uploadAttachment exception traceId=$traceId durationMs=${elapsedMillis(startedAt)} errorType=${e.javaClass.simpleName}"
        }
        ApiResult(isSuccess = false, message = "网络连接失败，请重试")
    }
}
