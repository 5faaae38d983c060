/*
 * Holds the outcome of a feedback submit, and every field except isSuccess may be null.
 */
package com.bravador.ai.feedback

data class FeedbackSubmitResult(
    val isSuccess: Boolean,
    val feedbackId: String?,
    val message: String?,
    val statusCode: Int?,
)
