package com.bravador.ai.referral

/**
 * One Unavailable check with an empty signal hash, still flagged as complete.
 */
internal val uninitializedDeviceRisk: suspend () -> InvitationDeviceRisk = {
    InvitationDeviceRisk(
        checks = listOf(
            DeviceCheck(
                id = "uninitialized",
                state = DeviceCheckState.Unavailable,
                signalHash = "",
            ),
        ),
        complete = true,
    )
}
