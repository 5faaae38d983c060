/*
 * Deletes a batch of messages from one session with a DELETE request that has a JSON body, and
 * maps the reply into an ApiResult<ChatMessageDeleteResponse>. Input is checked first, and no
 * request is sent unless there are 1 to 100 ids and isLocalId accepts every id and the session id.
 * A 2xx counts as success only if the body has current_message_id and result.matches accepts the
 * requested session and ids. Otherwise the failure is coded DELETE_RESULT_UNKNOWN. Error replies
 * take their message and code from an "error" or "detail" object before falling back to
 * parseErrorInfo.
 */
package com.bravador.ai.chat

import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull

internal suspend fun ChatApi.deleteMessagesBody(
    messageIds: List<String>,
    sessionId: String,
    accessToken: String,
): ApiResult<ChatMessageDeleteResponse> {
    val unavailable =
        "该历史消息暂不支持完整删除，请刷新会话后重试"
    // The size limit counts the raw list before duplicates are removed, so 101 ids fail even if
    // some of them repeat.
    if (messageIds.isEmpty() ||
        messageIds.size > 100 ||
        messageIds.any { !ChatMessageUtils.isLocalId(it) } ||
        !ChatMessageUtils.isLocalId(sessionId)
    ) {
        // The 422 is produced locally, without contacting the server.
        return ApiResult(
            success = false,
            message = unavailable,
            statusCode = 422,
        )
    }

    val requestId = UUID.randomUUID().toString()
    val body = buildJsonObject {
        put(
            "message_ids",
            JsonArray(messageIds.distinct().map { JsonPrimitive(it) }),
        )
    }.toString()

    try {
        // URLEncoder form-encodes a space as "+", and this swaps it for %20 for the path segment,
        // so "a b" becomes "a%20b".
        val safeSessionId = URLEncoder.encode(sessionId, Charsets.UTF_8.name()).replace("+", "%20")
        val response = sendRequest(
            operation = "deleteMessages",
            url = "/api/v1/chat/sessions/{session_id}/messages"
                .replace("{session_id}", safeSessionId),
            method = "DELETE",
            accessToken = accessToken,
            operationId = requestId,
            jsonBody = body,
        )

        if (response.status in 200..299) {
            val parsed = parseJsonOrNull(response.body)
            // Missing fields fall back to "", an empty list or -1, so a result is always built;
            // the check below decides whether it is trusted.
            val result = ChatMessageDeleteResponse(
                sessionId = parsed?.let { getStringField("session_id", it) } ?: "",
                messageIds = (parsed?.get("deleted_message_ids") as? JsonArray)?.mapNotNull {
                    (it as? JsonPrimitive)?.contentOrNull
                } ?: emptyList(),
                newlyDeletedCount = parsed?.let { getIntField("newly_deleted_count", it) } ?: -1,
                alreadyDeletedCount = parsed?.let { getIntField("already_deleted_count", it) } ?: -1,
                currentMessageId = parsed?.let { getStringField("current_message_id", it) } ?: "",
            )
            // current_message_id is read again here because the "" default cannot tell an absent
            // field from an empty one.
            val hasRequiredContract = parsed?.let { getStringField("current_message_id", it) } != null &&
                result.matches(sessionId, messageIds)
            return if (hasRequiredContract) {
                ApiResult(success = true, data = result, statusCode = response.status)
            } else {
                ApiResult(
                    success = false,
                    message = "删除失败，请重试",
                    statusCode = response.status,
                    code = "DELETE_RESULT_UNKNOWN",
                )
            }
        }

        val error = parseErrorInfo(response.body)
        val parsed = parseJsonOrNull(response.body)
        // An "error" object takes precedence over "detail"; a non-object value under either key is
        // ignored.
        val errorObject = (parsed?.get("error") as? JsonObject)
            ?: (parsed?.get("detail") as? JsonObject)
        val details = errorObject?.get("details") as? JsonObject
        return ApiResult(
            success = false,
            message = errorObject?.let { getStringField("message", it) } ?: error.message ?: "删除失败，请重试",
            statusCode = response.status,
            code = details?.let { getStringField("code", it) }
                ?: errorObject?.let { getStringField("code", it) }
                ?: error.code,
            traceId = error.traceId ?: requestId,
        )
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (_: Exception) {
        // This returns the same DELETE_RESULT_UNKNOWN code as an unverified 2xx, and it has no
        // status code.
        return ApiResult(
            success = false,
            message = "删除失败，请重试",
            code = "DELETE_RESULT_UNKNOWN",
            traceId = requestId,
        )
    }
}
