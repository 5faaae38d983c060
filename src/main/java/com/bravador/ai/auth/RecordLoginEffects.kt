/*
 * Runs the follow-up steps of a phone login: it records a review opportunity for the user and
 * passes the access token to ClientEnvironmentSync.
 */
package com.bravador.ai.auth

import com.bravador.ai.referral.ClientEnvironmentSync
import com.bravador.ai.review.AppReviewGate

internal fun recordLoginEffects(
    lazyDelegate: Lazy<AppReviewGate>,
    response: PhoneLoginResponse,
    accessToken: String,
) {
    val appReviewGate = lazyDelegate.value
    // A null userId is sent as an empty string, and a null isNewUser counts as not new.
    appReviewGate.tryRecordOpportunity(
        userId = response.userId.orEmpty(),
        newUser = response.isNewUser == true,
    )
    ClientEnvironmentSync.login(
        token = accessToken,
        origin = null,
    )
}
