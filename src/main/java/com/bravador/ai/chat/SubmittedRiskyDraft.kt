/*
 * Holds a submitted draft's id and text, an optional rejection callback and a restore flag.
 */
package com.bravador.ai.chat

data class SubmittedRiskyDraft(
    val clientMessageId: String,
    val text: String,
    val onRejected: (() -> Unit)?,
    val restoreToComposer: Boolean,
)
