/*
 * Suspend lambda that does no work and always returns true.
 */
package com.bravador.ai.referral

internal val claimShareRewardDone: suspend () -> Boolean = { true }
