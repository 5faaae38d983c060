/*
 * Per-user review state: first seen day and last new-user day as yyyyMMdd, plus whether the prompt
 * was used.
 */
package com.bravador.ai.review

internal data class AppReviewRecord(
    val firstObservedDay: Int,
    val lastNewUserDay: Int?,
    val consumed: Boolean,
)
