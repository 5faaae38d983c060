/*
 * Request body that starts a WeChat login for a device uuid.
 */
package com.bravador.ai.auth

import kotlinx.serialization.Serializable

@Serializable
data class WechatStartRequest(
    val uuid: String,
    val platform: String = "android"
)
