/*
 * Holds the display label and URL of one link; equality compares both fields.
 */
package com.bravador.ai

data class PrivacyConsentDialogLinkTarget(
    val label: String,
    val url: String,
)
