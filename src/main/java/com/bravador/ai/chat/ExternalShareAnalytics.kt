/*
 * Carries details about a share into the app from another app, with the number of attachments.
 */
package com.bravador.ai.chat

data class ExternalShareAnalytics(
    val sourceApp: String,
    val sourceSignal: String,
    val intentAction: String,
    val attachmentCount: Int,
)
