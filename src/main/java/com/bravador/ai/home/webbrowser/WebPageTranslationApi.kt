/*
 * Sends text to a remote translation service over HTTP and returns the translated result. A 401
 * failure triggers one token refresh through the injected call and a single retry with the new
 * token. Every other failure, a refresh result that is not Refreshed, or a missing new token
 * rethrows the original failure.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient

class WebPageTranslationApi(
    private val refresh: SuspendCall,
) : WebPageTranslator {
    /**
     * The 30-second call timeout bounds the whole call, including reading the response body.
     */
    internal val httpClient = OkHttpClient.Builder()
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

    // ShareSupplier(5): the translate service's host.
    private val provider: () -> Any? = { "https://web.example" }

    /** The translate service's base URL, from provider. */
    internal fun baseUrl(): String = provider() as String

    override suspend fun translate(
        text: String,
        targetLanguage: String,
        accessToken: String,
    ): String = try {
        requestTranslation(
            text = text,
            targetLanguage = targetLanguage,
            accessToken = accessToken,
        )
    } catch (failure: WebTranslationFailure) {
        // Only an unauthorized status is worth a refresh; any other failure propagates unchanged.
        if (failure.status != 401) {
            throw failure
        }

        val refreshed = refresh.call(accessToken)

        if (refreshed !is Refreshed) throw failure

        // The retry runs outside the try, so a second failure propagates and no further refresh is
        // tried.
        requestTranslation(
            text = text,
            targetLanguage = targetLanguage,
            accessToken = refreshed.accessToken ?: throw failure,
        )
    }

    /** Sends the request (WebPageTranslationClientRequest.kt) and reads the translated text from its stream. */
    private suspend fun requestTranslation(
        text: String,
        targetLanguage: String,
        accessToken: String,
    ): String = withContext(Dispatchers.IO) {
        // The body is read in full on the IO dispatcher before the status check, so error
        // responses can still be parsed. A body that is not a JSON object becomes an empty object,
        // and the status code is passed along with it.
        request(text = text, language = targetLanguage, token = accessToken).use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                val error = runCatching { Json.parseToJsonElement(body) as? JsonObject }.getOrNull()
                throw WebTranslationParser.translationFailureFrom(error ?: JsonObject(emptyMap()), response.code)
            }
            WebTranslationParser.parseStream(body)
        }
    }
}
