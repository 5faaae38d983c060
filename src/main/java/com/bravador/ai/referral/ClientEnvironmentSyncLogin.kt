/*
 * Builds a lighter app-layer risk snapshot after login from the debuggable, managed debugger,
 * developer-setting and SIM checks, then hands it to ClientEnvironmentSync for logging and
 * sending. Unlike the full assessment, the boolean probes map straight to Risk or Clear without a
 * receiver, and SIM presence is appended last. Any failure other than cancellation, in either
 * collection or sending, ends in a single collection_failed log entry.
 */
package com.bravador.ai.referral

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Debug
import android.provider.Settings
import java.util.concurrent.CancellationException

/** Collects app-layer environment checks after login and sends them. */
internal suspend fun clientEnvironmentSyncLogin(
    origin: String,
    token: String,
    userId: String,
    context: Context,
) {
    try {
        val debuggableState = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            DeviceCheckState.Risk
        } else {
            DeviceCheckState.Clear
        }
        val debuggerState = if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            DeviceCheckState.Risk
        } else {
            DeviceCheckState.Clear
        }
        val checks = mutableListOf(
            DeviceCheck("debug_build", DeviceCheckState.Clear, ""),
            DeviceCheck("app_debuggable", debuggableState, ""),
            DeviceCheck("debugger_start", debuggerState, ""),
        )
        for (setting in listOf("adb_enabled", "development_settings_enabled")) {
            val state = try {
                // A missing key returns -1 and a stored 0 gives Unsupported, so only 1 is Risk,
                // and a thrown exception makes that one setting Unavailable.
                if (Settings.Global.getInt(context.contentResolver, setting, -1) == 1) {
                    DeviceCheckState.Risk
                } else {
                    DeviceCheckState.Unsupported
                }
            } catch (e: Exception) {
                DeviceCheckState.Unavailable
            }
            checks.add(DeviceCheck(setting, state))
        }
        checks.add(SimInfo.checkSimPresence(context))
        val risk = InvitationDeviceRisk(checks = checks, runtimeChecksEnabled = true)
        // No score is computed on this path, so the payload carries this fixed marker.
        val score = "not_evaluated"
        val payload = CouponReferralUtil.buildCheckPayload(
            "login_sync",
            risk,
            score
        )
        ClientEnvironmentSync.logInvitationEnvironment(
            "observation",
            userId,
            payload
        )
        ClientEnvironmentSync.send(context, token, userId, origin, payload)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        ClientEnvironmentSync.logResult(
            userId = userId,
            stage = "login_sync",
            reason = "collection_failed"
        )
    }
}
