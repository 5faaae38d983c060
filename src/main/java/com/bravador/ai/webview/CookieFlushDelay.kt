/*
 * Suspends for one second so the flush worker can batch requests that arrive meanwhile.
 */
package com.bravador.ai.webview

import kotlinx.coroutines.delay

internal suspend fun awaitCookieFlushDelay() {
    delay(1000)
}
