/*
 * One function type serves both as HTTP client setup and as a file writer, so the captured value
 * must match the kind or invoke fails with a ClassCastException. Kind 0 builds a kind-1 instance
 * around the same Json, so the client's setup and its body decoding share one Json configuration.
 */
package com.bravador.ai.chat.voice

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.Configuration
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.io.RandomAccessFile

// Shared callback: 0 configures the HTTP client, 1 registers the JSON converter,
// any other kind writes the captured bytes to the given file.
internal class TencentVoiceActions(private val captured: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val json = captured as Json
            val config = p1 as HttpClientConfig<*>
            config.install(ContentNegotiation, TencentVoiceActions(json, 1)::invoke)
            config.defaultRequest(TencentVoiceConfigActions(2)::invoke)
            Unit
        }
        1 -> {
            val json = captured as Json
            (p1 as Configuration).json(json)
            Unit
        }
        else -> {
            val bytes = captured as ByteArray
            val file = p1 as RandomAccessFile
            file.write(bytes)
            // Syncing the descriptor pushes the written bytes to the storage device before
            // returning, not just into OS buffers.
            file.fd.sync()
            Unit
        }
    }
}
