/*
 * Sends an environment snapshot only when a stable device ID is available and the stored session
 * still matches the caller's user, token and origin, then logs whether the transport reported
 * success.
 */
package com.bravador.ai.referral

import android.content.Context
import android.os.Build
import com.bravador.ai.auth.SessionStore
import app.deviceid.DeviceIdProvider

internal suspend fun clientEnvironmentSyncSend(
    context: Context,
    userId: String,
    stage: String,
    token: String,
    origin: String,
    snapshot: kotlinx.serialization.json.JsonObject,
) {
    val deviceIdentifier = try {
        DeviceIdProvider(context).getStableDeviceId().value
    } catch (e: Exception) {
        // A missing stable ID is logged and stops the sync, whereas a session mismatch below
        // returns without any log entry.
        ClientEnvironmentSync.logResult(userId, stage, "stable_id_unavailable")
        return
    }
    val session = SessionStore(context).snapshot()
    // Only sync for the current session and the expected origin.
    if (!session.isLoggedIn || session.userId != userId || session.getAccessToken() != token ||
        origin != "https://web.service.example".trimEnd('/')
    ) {
        return
    }

    val synced = ClientEnvironmentTransport(ClientEnvironmentSync.lazyHelper.value)
        .send(
            serverUrl = origin,
            token = token,
            deviceId = "app:android:$deviceIdentifier",
            runtimeEnvironment = snapshot,
            osVersion = Build.VERSION.RELEASE
        )
    // A false result from the transport is logged as server_rejected.
    ClientEnvironmentSync.logResult(
        userId = userId,
        stage = stage,
        reason = if (synced) "synced" else "server_rejected"
    )
}
