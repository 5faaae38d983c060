package com.bravador.ai.referral

import android.content.Context

/** Sends one environment snapshot for the signed-in user. */
private suspend fun clientEnvironmentSyncObserve(
    context: Context,
    token: String,
    userId: String,
    origin: String,
    snapshot: kotlinx.serialization.json.JsonObject,
) {
    // Forwards the snapshot unchanged. Session and origin checks happen in send.
    ClientEnvironmentSync.send(context, token, userId, origin, snapshot)
}
