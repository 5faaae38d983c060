/*
 * Holds a MemberProQuote together with its request number string.
 */
package com.bravador.ai.member

data class MemberCheckoutAttempt(
    val quote: MemberProQuote,
    val requestNo: String,
)
