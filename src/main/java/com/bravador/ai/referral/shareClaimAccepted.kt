/*
 * Claims a share reward only if the stored session is logged in and still matches the given user,
 * access token and origin, and passes that same check to the claim as shouldContinue. The API
 * client uses the device risk checker's assess as its report source and is closed in finally,
 * whether the claim succeeds, fails or is cancelled. Other exceptions are logged, not thrown.
 */
package com.bravador.ai.referral

import android.content.Context
import com.bravador.ai.appendExceptionName
import com.bravador.ai.auth.SessionStore
import java.util.concurrent.CancellationException
import com.bravador.ai.logging.AppLogger

internal suspend fun shareClaimAccepted(app: Context, userId: String, origin: String, token: String) {
    var api: CouponReferralApi? = null
    try {
        val session = SessionStore(app)
        if (!isCurrentSession(session, userId, token, origin)) return
        // Skips the claim when ReferralTracker.tryRecord returns false.
        if (!ReferralTracker.tryRecord(userId, origin)) return
        val risk = DeviceRiskChecker(app)
        api = CouponReferralApi(deviceReportProvider = risk::assess)
        api.claimShareReward(
            token = token,
            userId = userId,
            shouldContinue = { isCurrentSession(session, userId, token, origin) },
        )
        AppLogger.info("CouponReferral") { successMessage() }
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (e: Exception) {
        AppLogger.error("CouponReferral") { failureMessage(e) }
    } finally {
        api?.close()
    }
}

private suspend fun isCurrentSession(
    session: SessionStore,
    userId: String,
    token: String,
    origin: String,
): Boolean {
    val c = session.snapshot()
    return c.isLoggedIn &&
        c.userId == userId &&
        c.getAccessToken() == token &&
        "https://web.app.example".trimEnd('/') == origin
}

internal fun successMessage(): String = "share reward request confirmed"
private fun failureMessage(error: Exception): String =
    appendExceptionName("share reward request not confirmed: ", error)
