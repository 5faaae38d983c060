/*
 * One named device check, holding its state and an optional reason that defaults to empty.
 */
package com.bravador.ai.referral

internal data class DeviceCheck(
    val name: String,
    val state: DeviceCheckState,
    val reason: String = ""
)
