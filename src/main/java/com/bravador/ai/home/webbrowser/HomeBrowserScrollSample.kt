/*
 * Carries one scroll event for a document: its phase, plus offset, maximum offset and velocity,
 * which each default to zero.
 */
package com.bravador.ai.home.webbrowser

internal data class HomeBrowserScrollSample(
    val documentId: String,
    val phase: Phase,
    val offset: Float = 0f,
    val maximumOffset: Float = 0f,
    val velocity: Float = 0f,
) {
    enum class Phase {
        Began,
        Changed,
        Released,
        Ended,
        Interrupted,
        Rebased,
        Reset,
    }
}
