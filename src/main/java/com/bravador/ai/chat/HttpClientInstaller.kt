/*
 * Acts as a Ktor client configuration block that switches on kind. Kind 0 takes the client config
 * and installs ContentNegotiation, passing a second instance of kind 1 as that plugin's setup
 * block, then adds a default-request block. Kind 1 registers the held Json for JSON content.
 */
package com.bravador.ai.chat

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

internal class HttpClientInstaller(
    private val json: Json,
    private val kind: Int = 0,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val config = value as HttpClientConfig<*>
                config.install(ContentNegotiation, HttpClientInstaller(json, 1))
                config.defaultRequest(HttpClientSetup(9)::invoke)
            }
            else -> {
                // Any kind other than 0 casts its argument to ContentNegotiationConfig, so passing
                // a different type throws ClassCastException.
                val config = value as ContentNegotiationConfig
                config.json(json)
            }
        }
    }
}
