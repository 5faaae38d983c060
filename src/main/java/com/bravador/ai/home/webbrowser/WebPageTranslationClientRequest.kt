/*
 * Posts text to the translate endpoint as JSON and suspends until OkHttp delivers the raw
 * streaming response. Only IOException fails the call, so HTTP error statuses come back as normal
 * responses. The caller must close the returned Response.
 */
package com.bravador.ai.home.webbrowser

import client.ClientInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import reqctx.RequestContextHeader
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal suspend fun WebPageTranslationApi.request(
    text:     String,
    language: String,
    token:    String,
): Response {
    // Throws IllegalArgumentException before any network work. For example, a 3001-character or
    // whitespace-only text fails here.
    require(text.isNotBlank() && text.length <= 3000)

    val json = buildJsonObject {
        put("input",        text)
        put("target_lang",  language)
        put("is_multi",           false)
        put("optimistic_stream",  false)
    }

    // trimEnd removes a trailing slash from the base URL, so the path gets exactly one slash.
    val httpRequest = Request.Builder()
        .url("${baseUrl().trimEnd('/')}/api/v0/translate")
        .addHeader("Authorization",           "Bearer $token")
        .addHeader("Accept",                  "text/event-stream")
        .addHeader("x-bravador-client-platform","android")
        .addHeader("Accept-Language",         "zh,en;q=0.9,zh-CN;q=0.8")
        .addHeader("x-req-ctx",               RequestContextHeader.value())
        .addHeader("User-Agent",              ClientInfo.current().userAgent)
        .method(
            "POST",
            json.toString().toRequestBody("application/json".toMediaType()),
        )
        .build()

    return suspendCancellableCoroutine { cont ->
        val call = httpClient.newCall(httpRequest)
        // Cancelling the coroutine cancels the in-flight call.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { cont.resumeWithException(e) }
            // If the coroutine was already cancelled when the response arrives, this handler
            // closes the response.
            override fun onResponse(call: Call, response: Response) { cont.resume(response) { response.close() } }
        })
    }
}
