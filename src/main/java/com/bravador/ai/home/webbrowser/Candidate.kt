/*
 * Pairs a URL with the time, in milliseconds, at which it was observed.
 */
package com.bravador.ai.home.webbrowser

internal data class Candidate(
    val url: String,
    val observedAtMillis: Long,
)
