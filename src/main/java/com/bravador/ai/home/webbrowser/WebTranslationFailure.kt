/*
 * Exception carrying a translation error's message, optional status and flags, code, action and
 * trace id.
 */
package com.bravador.ai.home.webbrowser

class WebTranslationFailure(
    override val message: String,
    val status: Int = 0,
    val blocked: Boolean = false,
    val stopsSession: Boolean = false,
    val code: String? = null,
    val action: String? = null,
    val traceId: String? = null,
) : Exception(message)
