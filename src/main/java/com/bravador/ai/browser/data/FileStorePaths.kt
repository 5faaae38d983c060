package com.bravador.ai.browser.data

import java.io.File
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/** Reads and writes the profile's JSON files with the shared settings. */
internal object FileStorePaths {
    val json: Json = DefaultJson

    fun <T> readJson(file: File, deserializer: DeserializationStrategy<T>): T =
        json.decodeFromString(deserializer, file.readText())
}
