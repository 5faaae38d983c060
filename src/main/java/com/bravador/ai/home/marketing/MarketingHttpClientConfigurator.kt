/*
 * Works as a configuration function for a Ktor HttpClient, installing ContentNegotiation so
 * request and response bodies are converted as JSON.
 */
package com.bravador.ai.home.marketing

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/** 为 HttpClient 安装基于 JSON 的内容协商。 */
internal class MarketingHttpClientConfigurator(
    private val json: Json,
) : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.install(
            ContentNegotiation,
        ) {
            // Registers the injected Json, so its settings govern encoding and decoding.
            json(json)
        }
    }
}
