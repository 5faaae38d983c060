/*
 * Bridges a WebView JavaScript result into a suspended coroutine, resuming it with the result
 * parsed as a JSON element.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.ValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json

internal class ContinuationValueCallback(
    private val continuation: CancellableContinuation<Any>,
    private val scope: CoroutineScope,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // After a timeout or cancellation nothing waits any longer, so a late result is ignored
        // instead of resumed.
        if (!continuation.isActive) return
        // A missing or unparsable result falls back to the JSON null value
        val parsed = runCatching { Json.parseToJsonElement(value!!) }
            .getOrDefault(kotlinx.serialization.json.JsonNull)
        continuation.resume(parsed)
    }
}
