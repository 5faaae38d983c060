package app.util

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig

/**
 * Builds a Ktor client (the engine found on the class path) and lets configure install its
 * plugins.
 */
fun createHttpClient(configure: (HttpClientConfig<*>) -> Unit): HttpClient = HttpClient { configure(this) }
