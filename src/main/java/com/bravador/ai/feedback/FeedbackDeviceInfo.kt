/*
 * Holds the device details sent with feedback, serialized under snake_case keys by
 * FeedbackDeviceInfoSerializer. The three-argument constructor fixes platform to "Android" and
 * sets the hash, browser version, screen resolution and timezone to empty strings.
 */
package com.bravador.ai.feedback

import kotlinx.serialization.Serializable

@Serializable(with = FeedbackDeviceInfoSerializer::class)
data class FeedbackDeviceInfo(
    val deviceIdHash: String,
    val deviceName: String,
    val platform: String,
    val osVersion: String,
    val browserVersion: String,
    val bravadorVersion: String,
    val screenResolution: String,
    val timezone: String,
) {
    constructor(
        deviceName: String,
        osVersion: String,
        bravadorVersion: String
    ) : this(
        deviceIdHash = "",
        deviceName = deviceName,
        platform = "Android",
        osVersion = osVersion,
        browserVersion = "",
        bravadorVersion = bravadorVersion,
        screenResolution = "",
        timezone = "",
    )
}
