package com.bravador.ai.browser.data

import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HttpBrowserSyncTransport(
    endpoint: AuthenticatedSyncEndpoint,
    configuredOrigins: List<String>,
    requestRunner: SyncApiRequestRunner,
) {
    suspend fun postCommand(
        accessToken: String,
        requestBytes: ByteArray,
    ): BrowserSyncTransport.CommandResult = withContext(Dispatchers.IO) {
        // Surrounding whitespace is stripped from the token before it is sent.
        postCommandOnce(accessToken.trim(), requestBytes, true)
    }

    private suspend fun postCommandOnce(
        accessToken: String,
        requestBytes: ByteArray,
        walTransport: Boolean,
    ): BrowserSyncTransport.CommandResult = try {
        val response = postProtobufBody(
            path = BrowserSyncProtocol.COMMAND_PATH,
            body = requestBytes,
            headers = mapOf(
                "Accept" to BrowserSyncProtocol.PROTOBUF_CONTENT_TYPE,
                "Content-Type" to BrowserSyncProtocol.PROTOBUF_CONTENT_TYPE,
            ),
            accessToken = accessToken,
            retriedRequest = walTransport,
        )
        // Retryable statuses are checked before the 2xx test. Any other non-2xx status fails
        // without asking for a full sync.
        if (response.status in retryableStatusCodes) {
            BrowserSyncTransport.CommandResult.Retryable(
                message = "sync api returned retryable status ${response.status}",
            )
        } else if (response.status !in 200..299) {
            BrowserSyncTransport.CommandResult.Failure(
                message = "sync api returned unexpected status ${response.status}",
                requiresFullSync = false,
            )
        } else {
            BrowserSyncTransport.CommandResult.Success(parseResponse(response))
        }
    } catch (cause: Throwable) {
        // Any thrown error becomes Retryable, including one from parseResponse on a 2xx reply. The
        // class name stands in when there is no message.
        BrowserSyncTransport.CommandResult.Retryable(cause.message ?: cause::class.java.simpleName)
    }

    companion object {
        /**
         * Covers 408, 429, 500, 502, 503 and 504.
         */
        private val retryableStatusCodes = setOf(
            HttpStatusCode.RequestTimeout.value,
            HttpStatusCode.TooManyRequests.value,
            429,
            HttpStatusCode.InternalServerError.value,
            HttpStatusCode.BadGateway.value,
            HttpStatusCode.ServiceUnavailable.value,
            HttpStatusCode.GatewayTimeout.value,
        )
    }
}
