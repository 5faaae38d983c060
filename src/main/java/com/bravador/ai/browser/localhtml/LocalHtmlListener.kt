/*
 * Turns a Compose state that holds a callback into a one-argument function. Kind 0 passes on a
 * PinchEvent, and every other kind passes on a Float under the fixed tag "webview-listener".
 */
package com.bravador.ai.browser.localhtml

import androidx.compose.runtime.State
import com.bravador.ai.PinchEvent

class LocalHtmlListener(
    private val callbackState: State<*>,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    public override operator fun invoke(arg: Any?) {
        when (kind) {
            // The state is read on each call, so the current callback is the one used.
            0 -> (callbackState.value as (PinchEvent) -> Unit).invoke(arg as PinchEvent)
            1 -> (callbackState.value as (String, Float) -> Unit).invoke("webview-listener", arg as Float)
            else -> (callbackState.value as (String, Float) -> Unit).invoke("webview-listener", arg as Float)
        }
    }
}
