/*
 * Holds the result of a bridge call: a success flag, the body, and an optional status code and
 * message.
 */
package com.bravador.ai.home.webbrowser

data class RawBridgeResponse(
    val isSuccess: Boolean,
    val body: String,
    val statusCode: Int?,
    val message: String?,
)
