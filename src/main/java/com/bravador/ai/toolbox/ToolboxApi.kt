/*
 * ToolboxApi owns one Ktor client with lenient JSON and sends every call through request. On a
 * 401, request asks tokenRefresher for a new token and, on success, reruns the block with it. Any
 * other exception, apart from cancellation, is logged and becomes a failed result. listPage
 * fetches a featured page through request and hands the outcome to one of two callbacks.
 */
package com.bravador.ai.toolbox

import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.ExceptionLogMessage
import com.bravador.ai.auth.Failed
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.logging.AppLogLevel
import java.util.concurrent.CancellationException

class ToolboxApi(
    private val tokenRefresher: SuspendCall?,
) {
    /**
     * Unknown response fields are ignored. Because nulls are not explicit, missing nullable fields
     * decode as null and null values are left out when encoding.
     */
    internal val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }
    internal val httpClient = HttpClient { install(ContentNegotiation) { json(json) } }

    // On a 401 the token is refreshed once and the call is repeated with the new token.
    suspend fun request(
        action: String,
        accessToken: String,
        block: suspend (String) -> ToolboxResult,
    ): ToolboxResult = try {
        val result = block(accessToken)
        // Any status other than 401 comes back unchanged. With no refresher configured, a 401
        // comes back unchanged too.
        if (result.statusCode != 401 || tokenRefresher == null) result
        else when (val refreshResult = tokenRefresher.call(accessToken)) {
            is Refreshed -> block(refreshResult.accessToken)
            is Failed -> ToolboxResult(message = refreshResult.message, statusCode = refreshResult.statusCode)
            else -> result
        }
    } catch (error: Exception) {
        // Cancellation is rethrown so coroutine cancellation is not turned into a failed result.
        if (error is CancellationException) throw error
        AppLogger.log(AppLogLevel.ERROR, "Toolbox", error, ExceptionLogMessage(action, error, 1))
        // The returned result carries only a fixed message and otherwise uses the ToolboxResult
        // defaults.
        ToolboxResult(message = "网络连接失败")
    }

    suspend fun fetchFeaturedPages(cursor: String?, accessToken: String): ToolboxResult =
        ToolboxFetchFeaturedPages(cursor, this)(accessToken)

    // One featured page (the first when cursor is null) through request, handed to onSuccess, or the
    // failed result (its message) to onFailure.
    suspend fun listPage(
        accessToken: String,
        cursor: String?,
        onSuccess: (ToolboxPageBatch) -> Unit,
        onFailure: (ToolboxResult) -> Unit,
    ) {
        val response = request("fetchFeaturedPages", accessToken) { fetchFeaturedPages(cursor, it) }
        val batch = response.value
        // A success whose value is null is also sent to onFailure.
        if (response.isSuccess && batch != null) onSuccess(batch) else onFailure(response)
    }

}
