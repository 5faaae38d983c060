/*
 * Wraps three backend HTTP calls: a paged file listing, a batch delete, and resolving a download
 * URL for one file. Each public method checks the token, builds its request with buildUrl and
 * applyAuthHeaders, then passes the response to parseResponse. parseResponse decodes the JSON body
 * and marks the result failed when the status is not 2xx or the body cannot be decoded. Coroutine
 * cancellation is rethrown, while any other exception is logged and turned into a result that
 * carries an error message instead of being thrown.
 */
package com.bravador.ai.tabbitspace

import com.bravador.ai.logging.AppLogger
import com.bravador.ai.BuildConfig
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.util.concurrent.CancellationException
import kotlin.text.Regex

internal class BravadorSpaceApi {

    /**
     * Shared by request encoding and response decoding; ignoreUnknownKeys lets extra server fields
     * pass without failing decoding.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    private val client: HttpClient = Json { ignoreUnknownKeys = true }.let { clientJson ->
        HttpClient {
            install(ContentNegotiation) {
                json(clientJson)
            }
        }
    }

    /**
     * Read through a lambda, so each buildUrl call fetches the base URL again.
     */
    private val baseUrlProvider: () -> String = { BuildConfig.API_BASE_URL }

    suspend fun fetchFiles(
        apiToken: String,
        keyword: String,
        kind: BravadorSpaceFileKind,
        cursor: String?,
    ): BravadorSpaceResult<BravadorSpaceFilesResponse> {
        // A blank token returns at once without making any network request.
        if (apiToken.isBlank()) {
            return BravadorSpaceResult(errorMessage = "")
        }
        return try {
            val httpResponse = client.get(buildUrl("/api/v0/bravador-space/files")) {
                parameter("type", kind.requestValue)
                // Trims the keyword and leaves the parameter out entirely when nothing remains,
                // e.g. "  report " is sent as "report" and "   " is not sent at all.
                val safeKeyword = keyword.trim().ifEmpty { null }
                if (safeKeyword != null) {
                    parameter("keyword", safeKeyword)
                }
                // The page size is fixed at 40, and the cursor is only sent when non-blank, so the
                // first page is requested with no cursor.
                parameter("limit", 40)
                if (!cursor.isNullOrBlank()) {
                    parameter("cursor", cursor)
                }
                applyAuthHeaders(this, apiToken)
            }
            parseResponse<BravadorSpaceFilesResponse>(httpResponse, "fetchFiles")
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            AppLogger.log(AppLogLevel.WARNING, TAG, exception) { "fetchFiles request failed" }
            BravadorSpaceResult(errorMessage = "")
        }
    }

    suspend fun deleteFiles(apiToken: String, fileIds: Set<String>): BravadorSpaceDeleteResponse? {
        // Requires 1 to 20 ids and throws IllegalArgumentException otherwise, even before the
        // token is checked; because the ids come from a Set, they contain no duplicates.
        require(fileIds.size in 1..20)
        val result: BravadorSpaceResult<BravadorSpaceDeleteResponse> = if (apiToken.isBlank()) {
            BravadorSpaceResult(errorMessage = "")
        } else {
            try {
                val httpResponse = client.post(buildUrl("/api/v0/bravador-space/files/batch-delete")) {
                    applyAuthHeaders(this, apiToken)
                    contentType(ContentType.Application.Json)
                    setBody(
                        json.encodeToString(
                            BravadorSpaceDeleteRequest.serializer(),
                            BravadorSpaceDeleteRequest(fileIds = fileIds.toList()),
                        )
                    )
                }
                parseResponse<BravadorSpaceDeleteResponse>(httpResponse, "deleteFiles")
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                AppLogger.log(AppLogLevel.WARNING, TAG, exception) { "deleteFiles request failed" }
                BravadorSpaceResult(errorMessage = "")
            }
        }
        // Only the decoded value is returned, so the caller sees null for every failure and never
        // receives the status or message.
        return result.value
    }

    suspend fun resolveDownloadUrl(apiToken: String, fileId: String): BravadorSpaceResult<String> {
        if (apiToken.isBlank()) {
            return BravadorSpaceResult(errorMessage = "")
        }
        return try {
            val httpResponse = client.post(buildUrl("/api/v0/cos/presigned-download-url")) {
                applyAuthHeaders(this, apiToken)
                contentType(ContentType.Application.Json)
                setBody(
                    json.encodeToString(
                        BravadorSpaceDownloadRequest.serializer(),
                        BravadorSpaceDownloadRequest(fileId = fileId),
                    )
                )
            }
            // A 2xx response is still reported as a failure when its url is missing or blank, and
            // a blank url is stored as null.
            val parsed = parseResponse<BravadorSpaceDownloadResponse>(httpResponse, "resolveDownloadUrl")
            // Only a non-blank URL counts as a successful resolution.
            BravadorSpaceResult(
                isSuccess = parsed.isSuccess && !parsed.value?.url.isNullOrBlank(),
                value = parsed.value?.url?.ifBlank { null },
                errorMessage = parsed.errorMessage,
                statusCode = parsed.statusCode,
            )
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            AppLogger.log(AppLogLevel.WARNING, TAG, exception) { "resolveDownloadUrl request failed" }
            BravadorSpaceResult(errorMessage = "")
        }
    }

    /**
     * Reified T lets decodeFromString pick the serializer. The body is read in full as text first,
     * so it can be used both for decoding and for error extraction. For example, a 200 response
     * whose body does not decode gives isSuccess false, a null value and statusCode 200.
     */
    private suspend inline fun <reified T> parseResponse(response: HttpResponse, operation: String): BravadorSpaceResult<T> {
        val (statusCode, body) = response.status.value to response.bodyAsText()
        val decoded = runCatching { json.decodeFromString<T>(body) }.getOrNull()
        val isSuccess = statusCode in 200..299 && decoded != null
        if (!isSuccess) {
            AppLogger.warn(TAG) { "$operation failed with HTTP $statusCode" }
        }
        return BravadorSpaceResult(
            isSuccess = isSuccess,
            value = if (isSuccess) decoded else null,
            errorMessage = if (isSuccess) null else extractErrorMessage(body) ?: "",
            statusCode = statusCode,
        )
    }

    /**
     * Returns null for any body that is not JSON. Otherwise the regex runs on the re-serialized
     * JSON. Keys are tried in the listed order, and the first string match wins wherever it is
     * nested, so {"message":"Not found"} yields "Not found".
     */
    private fun extractErrorMessage(responseBody: String): String? {
        val root = runCatching { json.parseToJsonElement(responseBody).toString() }
            .getOrNull() ?: return null
        listOf("error_message", "message", "msg").forEach { key ->
            Regex("\"" + key + "\"\\s*:\\s*\"([^\"]+)\"").find(root)?.groupValues?.getOrNull(1)?.let { message ->
                return message
            }
        }
        return null
    }

    /**
     * Surrounding whitespace and trailing slashes are removed from the base, so a base ending in
     * "/" plus a path starting with "/" does not produce a double slash.
     */
    private fun buildUrl(path: String): String = baseUrlProvider().trim().trimEnd('/') + path

    /**
     * Adds the bearer token, the platform header and a JSON Accept header to the given builder;
     * every request in this class calls it.
     */
    private fun applyAuthHeaders(requestBuilder: HttpRequestBuilder, apiToken: String) {
        requestBuilder.header(HttpHeaders.Authorization, "Bearer " + apiToken)
        requestBuilder.header("x-bravador-client-platform", "android")
        requestBuilder.header("Accept-Language", "")
        requestBuilder.accept(ContentType.Application.Json)
    }

    private companion object {

        /**
         * Log tag for every warning written by this class.
         */
        const val TAG = "BravadorSpace"
    }
}
