/*
 * Runs a one-shot referral claim after a login. It checks that the stored session still matches
 * this login's user and token, binds the tracker to that user, and asks the coupon API to confirm
 * the login with the tracked code. It then records the result and clears the code. The same
 * session check is passed to the API as its continue callback and is run again after the call, so
 * a logout or account switch during the call stops the result from being recorded.
 */
package com.bravador.ai.referral

import android.content.Context
import com.bravador.ai.auth.SessionStore
import app.deviceid.DeviceIdProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import com.bravador.ai.logging.AppLogger

/**
 * Post-login referral claim runner.
 *
 * Claims the tracked referral through [CouponReferralApi] only while the stored session still
 * belongs to [userId] and [token]. Failures are swallowed — referral claim never blocks login.
 */
internal class CouponReferralLoginSucceeded(
    private val app: Context,
    private val userId: String,
    private val token: String,
    private val verifiedContactHash: String?,
    private val origin: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val session = SessionStore(app)
        // True while the login this runner was started for is still the active session.
        suspend fun isCurrent(): Boolean = try {
            val snapshot = session.snapshot()
            scope.isActive &&
                snapshot.isLoggedIn &&
                snapshot.userId == userId &&
                snapshot.getAccessToken() == token &&
                origin == "https://web.app.example".trimEnd('/')
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; any other failure while
            // reading the session counts as not current.
            throw e
        } catch (_: Exception) {
            false
        }
        // Declared outside the try so the finally block can close it even when confirmLogin
        // throws.
        var loginApi: CouponReferralApi? = null
        try {
            if (!isCurrent()) return
            ReferralTracker.bind(app, userId)
            val refCode = ReferralTracker.state.value?.code
            val deviceRisk = DeviceRiskChecker(app)
            val stableId = DeviceIdProvider(app)
            loginApi = CouponReferralApi(
                deviceReportProvider = deviceRisk::assess,
                stableDeviceIdProvider = {
                    stableId.getStableDeviceId().value
                },
            )
            val task = loginApi.confirmLogin(
                token = token,
                userId = userId,
                currentInput = refCode,
                shouldContinue = ::isCurrent,
                requestNo = verifiedContactHash,
            )
            if (!isCurrent()) return
            ReferralTracker.recordClaim(task)
            // The code is cleared only if the tracker still holds the same code that was sent, so
            // a code replaced during the call is kept.
            if (refCode != null && ReferralTracker.state.value?.code == refCode) {
                ReferralTracker.clear(app)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The tracker is reset only while this login is still the active session, so a stale
            // login leaves it untouched.
            if (isCurrent()) {
                ReferralTracker.reset()
            }
            AppLogger.error("CouponReferral") { "login attempt failed: $e" }
        } finally {
            loginApi?.close()
        }
    }
}
