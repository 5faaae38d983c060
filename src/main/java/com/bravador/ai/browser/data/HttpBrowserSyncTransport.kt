/*
 * Sends binary sync commands by HTTP POST to one fixed endpoint and turns each reply into a
 * BrowserSyncTransportResult. A 401 answer triggers at most one token refresh through the optional
 * SuspendCall. If the refresh succeeds, the same body is sent once more with the new token.
 * Network IOExceptions become failed, retryable results instead of being thrown.
 */
package com.bravador.ai.browser.data

import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.Failed
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HttpBrowserSyncTransport(
    private val tokenRefresher: SuspendCall?,
) {

    private val connectionFactory: (URL) -> HttpURLConnection = { url -> url.openConnection() as HttpURLConnection }
    /**
     * Trailing slashes are stripped from the base and the path is made to start with one, so
     * exactly one slash joins them.
     */
    private val commandUrl = URL(
        "https://sync.service.example/v2".trimEnd('/') +
            "/chrome-sync/command/".let { path -> if (!path.startsWith("/")) "/$path" else path },
    )

    suspend fun postCommand(
        accessToken: String,
        requestBytes: ByteArray,
    ): BrowserSyncTransportResult = withContext(Dispatchers.IO) {
        // Only this entry point moves the blocking connection work onto Dispatchers.IO; a direct
        // call to postCommandOnce runs it on the caller's dispatcher.
        postCommandOnce(accessToken.trim(), requestBytes, true)
    }

    suspend fun postCommandOnce(
        accessToken: String,
        body: ByteArray,
        allowRefresh: Boolean,
    ): BrowserSyncTransportResult {
        val result = postCommand(
            endpointUrl = commandUrl,
            accessToken = accessToken,
            body = body,
        )
        // A refresh is tried only for a 401 and only while allowRefresh holds; the retry passes
        // false, so a second 401 is returned as it is.
        if (result.statusCode != 401 || !allowRefresh) return result

        val refresher = tokenRefresher ?: return result
        // The refresher receives the token that was just rejected. On Failed, the refresh's status
        // code replaces the 401 only when it is non-null.
        return when (val refresh = refresher.call(accessToken)) {
            is Refreshed -> postCommandOnce(
                accessToken = refresh.accessToken.trim(),
                body = body,
                allowRefresh = false,
            )
            // Keeps the 401 status but replaces the message with the fixed failure text.
            AuthNone -> result.copy(message = "网络连接失败")
            is Failed -> result.copy(
                statusCode = refresh.statusCode ?: result.statusCode,
                message = refresh.message,
            )
            // Any other answer leaves the 401 as it was.
            else -> result
        }
    }

    private fun postCommand(
        endpointUrl: URL,
        accessToken: String,
        body: ByteArray,
    ): BrowserSyncTransportResult {
        val connection = connectionFactory(endpointUrl)
        return try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Accept", "application/octet-stream")
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            // With a blank token the request is sent without an Authorization header.
            if (accessToken.isNotBlank()) {
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
            }
            connection.outputStream.use { output -> output.write(body) }

            val statusCode = connection.responseCode
            val ok = statusCode in 200..299
            val bytes = if (ok) {
                connection.inputStream.use { input -> input.readBytes() }
            } else {
                // A non-2xx reply is read from the error stream instead, and an absent error
                // stream becomes an empty body.
                connection.errorStream?.use { errorStream -> errorStream.readBytes() } ?: ByteArray(0)
            }
            BrowserSyncTransportResult(
                isSuccess = ok,
                responseBytes = bytes,
                statusCode = statusCode,
                message = if (ok) null else "网络连接失败",
                retryable = statusCode in retryableStatusCodes,
            )
        } catch (error: IOException) {
            // Only IOException is caught here. The status is null even when the failure came after
            // the response code had been read.
            BrowserSyncTransportResult(
                isSuccess = false,
                responseBytes = ByteArray(0),
                statusCode = null,
                message = "网络连接失败",
                retryable = true,
            )
        } finally {
            // Runs on every path; the refresh retry opens and closes its own connection.
            connection.disconnect()
        }
    }

    private companion object {
        /**
         * Request timeout, rate limiting and the 5xx server and gateway errors other than 501 are
         * flagged retryable; every other non-2xx code is not.
         */
        private val retryableStatusCodes = setOf(408, 429, 500, 502, 503, 504)
    }
}
