/*
 * Posts a marketing popup resolve request as JSON with a bearer token. It turns the outcome into
 * either MarketingPopupResolveSuccess, holding the decoded response, or
 * MarketingPopupResolveFailure. The token and the base URL are read again on every call, so a
 * change takes effect on the next resolve. A non-2xx status and any thrown exception other than
 * cancellation both end as the failure value, so callers only need a type check.
 */
package com.bravador.ai.home.marketing

import app.constants.AppConstants
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json

public class MarketingPopupApi(
    private val tokenProvider: () -> String,
) {
    /**
     * Decodes the success body; ignoreUnknownKeys stays at its false default, so a response
     * carrying a field the model lacks throws and ends as failure.
     */
    private val json = Json {
        encodeDefaults = true
        isLenient = true
        allowSpecialFloatingPointValues = true
        useArrayPolymorphism = false
    }
    private val httpClient = Json {
        encodeDefaults = true
        isLenient = true
        allowSpecialFloatingPointValues = true
        useArrayPolymorphism = false
    }.let { clientJson ->
        HttpClient {
            install(ContentNegotiation) {
                json(clientJson)
            }
        }
    }
    private val baseUrlProvider: () -> String = AppConstants::buildUrl

    public suspend fun resolve(
        request: MarketingPopupResolveRequest,
    ): Any {
        // A blank bearer token skips the resolve call entirely rather than submitting an
        // unauthenticated request.
        val token = tokenProvider().trim()
        if (token.isEmpty()) {
            return MarketingPopupResolveFailure
        }

        return try {
            // Trailing slashes are stripped so joining the path never yields a doubled slash;
            // "host/" becomes "host/api/v0/...".
            val base = baseUrlProvider().trim().trimEnd('/')
            val endpointUrl = "$base/api/v0/mobile/marketing-popup/resolve"
            val response = httpClient.post(endpointUrl) {
                contentType(ContentType.Application.Json)
                header("Authorization", "Bearer $token")
                setBody(request)
            }

            if (!response.status.isSuccess()) {
                // The body of a failed response is read and dropped.
                response.bodyAsText()
                MarketingPopupResolveFailure
            } else {
                val decoded = json.decodeFromString<MarketingPopupResolveResponse>(response.bodyAsText())
                MarketingPopupResolveSuccess(response = decoded)
            }
        } catch (cause: CancellationException) {
            throw cause
        } catch (_: Exception) {
            MarketingPopupResolveFailure
        }
    }
}
