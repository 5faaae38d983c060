/*
 * Outcome of one sync transport call, with response bytes and retry hint.
 */
package com.bravador.ai.browser.data

public data class BrowserSyncTransportResult(
    val isSuccess: Boolean,
    val responseBytes: ByteArray,
    val statusCode: Int? = null,
    val message: String? = null,
    val retryable: Boolean,
)
