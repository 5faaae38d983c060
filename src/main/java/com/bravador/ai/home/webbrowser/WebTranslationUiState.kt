/*
 * Holds translation language, running flag, message, and resume and login flags.
 */
package com.bravador.ai.home.webbrowser

data class WebTranslationUiState(
    val language: Int,
    val running: Boolean,
    val message: String,
    val canResume: Boolean,
    val requiresLogin: Boolean
)
