/*
 * Configures Ktor clients through one callable class whose integer stage picks the job. A client
 * stage installs ContentNegotiation and, inside its block, builds a second configurator with the
 * same Json and a partner stage that registers that Json, so both use one instance. Some client
 * stages also set a default request or install logging.
 */
package com.bravador.ai.auth

import com.bravador.ai.chat.share.ShareSwitchFunction
import com.bravador.ai.savings.ConfigLambda
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Shared client setup: stages 0, 2, 4, 7, 8 and 10 configure an HttpClient,
 * all other stages register [json] with content negotiation.
 */
class HttpClientConfigurator(
    val json: Json,
    val stage: Int,
) : (Any?) -> Unit {
    /**
     * The type of value depends on stage; passing a config of the other kind makes the cast throw
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (stage) {
            // Stage 0 is the only stage that also installs Logging.
            0 -> (value as HttpClientConfig<*>).apply {
                install(ContentNegotiation) {
                    HttpClientConfigurator(json, 1)(this)
                }
                install(Logging, androidx.compose.ui.text.font.c_2(26))
                defaultRequest(androidx.compose.ui.text.font.c_2(27)::invoke)
            }
            1 -> (value as ContentNegotiationConfig).json(json)
            2 -> (value as HttpClientConfig<*>).install(ContentNegotiation) { HttpClientConfigurator(json, 3)(this) }
            3 -> (value as ContentNegotiationConfig).json(json)
            4 -> (value as HttpClientConfig<*>).install(ContentNegotiation) { HttpClientConfigurator(json, 5)(this) }
            5 -> (value as ContentNegotiationConfig).json(json)
            6 -> (value as ContentNegotiationConfig).json(json)
            // The partner stage is not always stage + 1: stage 7 uses stage 6.
            7 -> (value as HttpClientConfig<*>).apply {
                install(ContentNegotiation) {
                    HttpClientConfigurator(json, 6)(this)
                }
                defaultRequest(ShareSwitchFunction(5)::invoke)
            }
            8 -> (value as HttpClientConfig<*>).apply {
                install(ContentNegotiation) {
                    HttpClientConfigurator(json, 9)(this)
                }
                defaultRequest(ConfigLambda(21)::invoke)
            }
            9 -> (value as ContentNegotiationConfig).json(json)
            10 -> (value as HttpClientConfig<*>).apply {
                install(ContentNegotiation) {
                    HttpClientConfigurator(json, 11)(this)
                }
                defaultRequest(ConfigLambda(25)::invoke)
            }
            // Stage 11 and any unlisted stage, negatives included, treat value as a
            // ContentNegotiationConfig.
            11 -> (value as ContentNegotiationConfig).json(json)
            else -> (value as ContentNegotiationConfig).json(json)
        }
    }
}
