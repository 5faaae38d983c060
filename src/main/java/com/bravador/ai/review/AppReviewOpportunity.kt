/*
 * Holds one pending review chance: user, session, optional task and creation time in milliseconds.
 */
package com.bravador.ai.review

internal data class AppReviewOpportunity(
    val userId: String,
    val sessionId: String,
    val taskId: String?,
    val createdAtMillis: Long,
)
