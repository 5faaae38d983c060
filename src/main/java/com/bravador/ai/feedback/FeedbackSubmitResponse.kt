/*
 * Holds the server's reply to a feedback submit, where either field may be absent and then stays
 * null.
 */
package com.bravador.ai.feedback

import kotlinx.serialization.Serializable

@Serializable(with = FeedbackSubmitResponseSerializer::class)
data class FeedbackSubmitResponse(
    val feedbackId: String? = null,
    val message: String? = null,
)
