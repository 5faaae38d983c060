package com.bravador.ai.chat.voice

import io.ktor.client.plugins.DefaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonBuilder

// Shared callback: 1 sets up the Json used for requests, responses and the stored file,
// 2 gives every request of the credentials client a JSON body type.
internal class TencentVoiceConfigActions(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> (p1 as JsonBuilder).apply {
                ignoreUnknownKeys = true
                explicitNulls = false
                encodeDefaults = true
            }
            else -> (p1 as DefaultRequest.DefaultRequestBuilder).contentType(ContentType.Application.Json)
        }
    }
}
