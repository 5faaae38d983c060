package com.bravador.ai.referral

import android.content.Context
import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analytics.AnalyticsInitializer
import java.util.concurrent.CancellationException
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonPrimitive

/** Reports client environment observations and sync results. */
object ClientEnvironmentSync {

    /**
     * SupervisorJob keeps one failed send from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val knowLedge by lazy { com.bravador.ai.referral.AnalyticsTracker() }

    /**
     * At most three sends run at once; tryAcquire drops extra sends instead of queueing them.
     */
    private val concurrencyLimit = Semaphore(3)


    /**
     * While this is null, observe still logs but sends nothing, and login does nothing.
     */
    @Volatile
    var appContext: Context? = null

    private fun logInvitationEnvironment(type: String, userId: String, payload: kotlinx.serialization.json.JsonObject) {
        // Each step has its own try, so a logging failure still lets the analytics report run.
        try {
            payload.applyOutcome(type, payload)
        } catch (_: Exception) {
        }
        try {
            AnalyticsInitializer.reporter(
                AnalyticsEvent(
                    type = "invitation_environment",
                    moduleName = type,
                    content = payload.toString(),
                    userId = userId
                )
            )
        } catch (_: Exception) {
        }
    }

    private fun logResult(userId: String, stage: String, reason: String) {
        val builder = kotlinx.serialization.json.JsonObjectBuilder()
        y5.b_2.J(builder, "stage", stage)
        y5.b_2.J(builder, "reason", reason)
        logInvitationEnvironment(
            type = "result",
            userId = userId,
            payload = builder.a(),
        )
    }

    fun observe(
        token: String,
        userId: String,
        source: String?,
        report: InvitationDeviceRisk,
        decision: String,
    ) {
        // Every failure is swallowed here, so observe never throws to the caller.
        try {
            val env = com.bravador.ai.referral.CouponReferralUtil.buildCheckPayload(
                targetGroup = "invitation_behavior",
                report = report,
                signalName = decision,
            )

            logInvitationEnvironment(
                type = "observation",
                userId = userId,
                payload = env,
            )

            val ctx = appContext ?: return
            scope.launch { send(ctx, token, userId, source, env) }
        } catch (_: Exception) {
        }
    }

    fun login(token: String, origin: String?) {
        val ctx = appContext ?: return
        val baseApi = "https://web.example".trimEnd('/')
        scope.launch {
           loginRequest(ctx, baseApi, token, origin)
        }
    }

    private suspend fun send(
        context: Context,
        token: String,
        userId: String,
        source: String?,
        payload: kotlinx.serialization.json.JsonObject,
    ) {
        // The payload must contain "stage". It is read before a permit is taken, so a throw here
        // holds no permit.
        val stage = payload["stage"]!!.jsonPrimitive.content
        if (!concurrencyLimit.tryAcquire()) return
        try {
            withTimeout(5_000) { sendRequest(context, userId, stage, token, source, payload) }
        } catch (_: TimeoutCancellationException) {
            logResult(userId, stage, "timeout")
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            logResult(userId, stage, "sync_failed")
        } finally {
            // Only reached after tryAcquire succeeded, so every release matches one permit.
            concurrencyLimit.release()
        }
    }

}
