/*
 * Requests a presigned download URL for a stored file and returns it as the value of a
 * ChatServiceResult. invoke builds a JSON POST body from fileId and the optional quota flag and
 * sends it through chatApi. A 2xx reply then yields the first non-blank download_url or url field.
 * A non-2xx status, a reply without such a field, or any exception becomes a failure result, and
 * each case writes a log line tagged with the call's traceId. Only cancellation is rethrown.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import com.bravador.ai.logging.AppLogger

/**
 * consumeDownloadQuota defaults to false, so the quota field is only sent when a caller asks for
 * it.
 */
internal class ChatApiPresignedDownloadUrlLambda(
    private val chatApi: ChatApi,
    private val accessToken: String,
    private val fileId: String,
    private val consumeDownloadQuota: Boolean = false) {
    suspend operator fun invoke(): ChatServiceResult {
        val traceId = UUID.randomUUID().toString()
        val start = System.nanoTime()
        return try {
            val body = buildJsonObject {
                put("file_id", JsonPrimitive(fileId))
                // The same fixed expires_in value goes out with every request; callers cannot
                // change it.
                put("expires_in", JsonPrimitive(1728000))
                // Saving a generated image counts against the download quota.
                if (consumeDownloadQuota) put("consume_download_quota", JsonPrimitive(true))
            }.toString()
            // traceId is also sent as operationId, so the request and the log lines share one id.
            val response = chatApi.sendRequest(
                operation = "presignedDownload",
                url = "/api/v0/cos/presigned-download-url",
                method = "POST",
                accessToken = accessToken,
                operationId = traceId,
                jsonBody = body
            )
            val status = response.statusCode
            val bodyText = response.body
            if (status !in 200..299) {
                AppLogger.error("Chat") {
                    failureLogMessage(
                        traceId = traceId,
                        response = response,
                        chatApi = chatApi,
                        start = start
                    )
                }
                // The error message extracted from the body wins; with no usable message, the text
                // comes from the status, e.g. httpErrorMessage(403).
                ChatServiceResult(
                    isSuccess = false,
                    message = chatApi.extractErrorMessage(bodyText) ?: chatApi.httpErrorMessage(status),
                    statusCode = status
                )
            } else {
                val json = chatApi.parseJsonOrNull(bodyText)
                // First non-blank of "download_url" and "url", otherwise empty
                val downloadUrl =
                    listOf(
                        json?.let { ChatApi.getStringField("download_url", it) },
                        json?.let { ChatApi.getStringField("url", it) }
                    ).firstOrNull { !it.isNullOrBlank() }.orEmpty()
                // For example, a download_url of spaces alongside a non-blank url yields the url.
                // Unparseable JSON, or both fields missing or blank, yields an empty string and
                // takes this malformed branch.
                if (downloadUrl.isBlank()) {
                    AppLogger.error("Chat") {
                        malformedLogMessage(traceId, chatApi, start)
                    }
                    ChatServiceResult(
                        isSuccess = false,
                        message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
                    )
                } else {
                    // On success the value is the URL string and the status code is kept.
                    ChatServiceResult(isSuccess = true, value = downloadUrl, statusCode = status)
                }
            }
        } catch (error: CancellationException) {
            // Cancellation must escape the generic catch below so that the coroutine actually
            // stops.
            throw error
        } catch (error: Exception) {
            // The exception is passed to the logger as well as being summarized by type in the
            // message.
            AppLogger.log(AppLogLevel.ERROR, "Chat", error) {
                exceptionLogMessage(traceId, chatApi, start, error)
            }
            ChatServiceResult(
                isSuccess = false,
                message = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
            )
        }
    }

    private companion object {
        fun failureLogMessage(traceId: String, response: ChatApi.HttpResponse, chatApi: ChatApi, start: Long): String {
            val status = response.statusCode
            val durationMs = ChatApi.elapsedMillis(chatApi = chatApi, start = start)
            // Counts chars of the body text, not encoded bytes.
            val bodyBytes = response.body.length
            return buildString {
                append("presignedDownload failed traceId=")
                append(traceId)
                append(" status=")
                append(status)
                append(" durationMs=")
                append(durationMs)
                append(" bodyBytes=")
                append(bodyBytes)
            }
        }

        /**
         * Logs no status or body size; the status was already 2xx when this branch runs.
         */
        fun malformedLogMessage(traceId: String, chatApi: ChatApi, start: Long): String {
            return buildString {
                append("presignedDownload malformed traceId=")
                append(traceId)
                append(" durationMs=")
                append(ChatApi.elapsedMillis(chatApi = chatApi, start = start))
            }
        }

        fun exceptionLogMessage(traceId: String, chatApi: ChatApi, start: Long, error: Exception): String {
            val durationMs = ChatApi.elapsedMillis(chatApi = chatApi, start = start)
            val errorType = error::class.java.simpleName
            return buildString {
                append("presignedDownload exception traceId=")
                append(traceId)
                append(" durationMs=")
                append(durationMs)
                append(" errorType=")
                append(errorType)
            }
        }
    }
}
