/*
 * Pairs a referral code string with a source string; both are required.
 */
package com.bravador.ai.referral

data class ReferralCandidate(val code: String, val source: String)
