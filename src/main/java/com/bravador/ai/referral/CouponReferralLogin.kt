/*
 * Starts the referral web login on the main thread after a sign-in and keeps at most one login
 * coroutine alive. succeeded cancels any earlier job and launches CouponReferralLoginSucceeded,
 * invoked with the new coroutine's scope; cancelLogin drops the job, and awaitLogin suspends until
 * the current one ends. The shared loginJob field is only read or written under this object's
 * monitor.
 */
package com.bravador.ai.referral

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs the referral web login for the signed-in user, one request at a time.
 */
object CouponReferralLogin {
    /**
     * SupervisorJob keeps a failed login from cancelling the scope, so later launches still run.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private var loginJob: Job? = null

    @Synchronized
    fun succeeded(context: Context, token: String, userId: String, referralUserId: String?) {
        // A new request replaces any login still running.
        cancelLogin()
        // Blank input leaves no job running, because the earlier job was already cancelled.
        if (userId.isBlank() || token.isBlank()) return
        // Only the application context is captured, so the coroutine does not hold the caller's
        // Activity.
        val applicationContext = context.applicationContext
        val normalizedOrigin = "https://web.app.example".trimEnd('/')
        loginJob = scope.launch {
            CouponReferralLoginSucceeded(
                app = applicationContext,
                userId = userId,
                token = token,
                verifiedContactHash = referralUserId,
                origin = normalizedOrigin,
            )(this)
        }
    }

    @Synchronized
    fun cancelLogin() {
        loginJob?.cancel()
        loginJob = null
    }

    suspend fun awaitLogin() {
        // The job is read under the lock but joined outside it, so the lock is not held while
        // suspending; a null job returns at once.
        val job = synchronized(this) { loginJob }
        job?.join()
    }
}
