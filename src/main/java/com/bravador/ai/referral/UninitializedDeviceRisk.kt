/*
 * Builds a device risk result holding exactly one Unavailable check named uninitialized.
 */
package com.bravador.ai.referral

/**
 * The reason is empty and runtimeChecksEnabled remains true.
 */
internal val uninitializedDeviceRisk: suspend () -> InvitationDeviceRisk = {
    InvitationDeviceRisk(
        checks = listOf(
            DeviceCheck(
                name = "uninitialized",
                state = DeviceCheckState.Unavailable,
                reason = "",
            ),
        ),
        runtimeChecksEnabled = true,
    )
}
