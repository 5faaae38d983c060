/*
 * A stream error event with a message and an optional code, printed as Error(...).
 */
package com.bravador.ai.home.webbrowser

data class ErrorDetail(
    val message: String,
    val code: String?,
) : StreamEvent {
    override fun toString(): String = "Error(message=$message, code=$code)"
}
