package com.bravador.ai.browser.data

import kotlinx.serialization.json.Json

/**
 * The JSON settings of the browser's profile files: defaults are written, unknown keys are
 * skipped and maps may have structured keys.
 */
internal val DefaultJson: Json = Json {
    encodeDefaults = true
    ignoreUnknownKeys = true
    allowStructuredMapKeys = true
}
