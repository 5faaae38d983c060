/*
 * Options for one capture; capture reads only handleId, includeLinks and includeImages, and not
 * the other fields.
 */
package com.bravador.ai.webcontext

data class WebPageContextRequest(
    val handleId: String,
    val maxChars: Int = 0,
    val includeLinks: Boolean = true,
    val includeImages: Boolean = true,
    val includeFormValues: Boolean = false,
    val reason: WebPageContextCaptureReason = WebPageContextCaptureReason.AttachToChat
)
