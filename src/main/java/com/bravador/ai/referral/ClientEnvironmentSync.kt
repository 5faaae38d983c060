/*
 * Logs client environment observations locally and to analytics, then syncs them to the server in
 * the background. observe builds and logs the payload. If appContext is set, it then launches
 * send, which runs clientEnvironmentSyncSend under a permit and a 5 second timeout and logs a
 * result on failure. login starts the login sync with the stored user id.
 */
package com.bravador.ai.referral

import android.content.Context
import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analytics.AnalyticsInitializer
import com.bravador.ai.auth.AuthPreferenceKeys
import com.bravador.ai.auth.sessionDataStore
import io.ktor.client.HttpClient
import java.util.concurrent.CancellationException
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Reports client environment observations and sync results. */
object ClientEnvironmentSync {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other background sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val lazyHelper = lazy { HttpClient { expectSuccess = false } }

    /**
     * Caps in-flight sends at three; extra sends are dropped, not queued.
     */
    private val concurrencyLimit = Semaphore(3)


    /**
     * Null until set; observe and login skip all network work while it is null.
     */
    @Volatile
    var appContext: Context? = null

    internal fun logInvitationEnvironment(type: String, userId: String, payload: kotlinx.serialization.json.JsonObject) {
        // Separate try blocks let the analytics event go out even if local logging fails.
        try {
            payload.applyOutcome(type, payload)
        } catch (_: Exception) {
        }
        try {
            AnalyticsInitializer.reporter(
                AnalyticsEvent(
                    type = "invitation_environment",
                    moduleName = type,
                    name = type,
                    content = payload.toString(),
                    userId = userId
                )
            )
        } catch (_: Exception) {
        }
    }

    internal fun logResult(userId: String, stage: String, reason: String) {
        logInvitationEnvironment(
            type = "result",
            userId = userId,
            payload = buildJsonObject {
                put("stage", stage)
                put("reason", reason)
            },
        )
    }

    internal fun observe(
        token: String,
        userId: String,
        source: String?,
        report: InvitationDeviceRisk,
        decision: String,
    ) {
        try {
            val env = com.bravador.ai.referral.CouponReferralUtil.buildCheckPayload(
                "invitation_behavior",
                report,
                decision,
            )

            logInvitationEnvironment(
                type = "observation",
                userId = userId,
                payload = env,
            )

            // The observation is already logged even when no context is set; only the network send
            // is skipped.
            val ctx = appContext ?: return
            scope.launch { send(ctx, token, userId, source, env) }
        } catch (_: Exception) {
        }
    }

    fun login(token: String, origin: String?) {
        val ctx = appContext ?: return
        val baseApi = "https://web.service.example".trimEnd('/')
        scope.launch {
            val userId = ctx.sessionDataStore.data.first()[AuthPreferenceKeys.USER_ID].orEmpty()
            clientEnvironmentSyncLogin(origin ?: baseApi, token, userId, ctx)
        }
    }

    internal suspend fun send(
        context: Context,
        token: String,
        userId: String,
        source: String?,
        payload: kotlinx.serialization.json.JsonObject,
    ) {
        // The payload must carry "stage"; a missing key throws here, before any permit is taken,
        // so no permit is held.
        val stage = payload["stage"]!!.jsonPrimitive.content
        // tryAcquire does not block: while three sends are running, this one returns with no
        // result logged.
        if (!concurrencyLimit.tryAcquire()) return
        try {
            withTimeout(5_000) { clientEnvironmentSyncSend(context, userId, stage, token, source.orEmpty(), payload) }
        } catch (_: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so it must be caught before
            // the rethrow below to be logged as a timeout.
            logResult(userId, stage, "timeout")
        } catch (e: CancellationException) {
            // Other cancellation, such as the scope being cancelled, is passed on rather than
            // logged as a failure.
            throw e
        } catch (_: Exception) {
            logResult(userId, stage, "sync_failed")
        } finally {
            concurrencyLimit.release()
        }
    }

}
