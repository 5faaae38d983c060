/*
 * Holds the uuid, mobile and smsCode for a phone login, with defaults for platform, version and
 * app.
 */
package com.bravador.ai.auth

import kotlinx.serialization.Serializable

@Serializable
data class PhoneLoginRequest(
    val uuid: String,
    val platform: String = "1",
    val version: String = "",
    val app: String = "1000",
    val mobile: String,
    val smsCode: String,
)
