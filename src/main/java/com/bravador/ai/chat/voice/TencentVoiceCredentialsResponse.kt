package com.bravador.ai.chat.voice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of POST /api/v0/mobile/voice/tencent/credentials. Times are epoch seconds on the server's
 * clock; capabilities are wire values ("asr", "tts").
 */
@Serializable
internal data class TencentVoiceCredentialsResponse(
    @SerialName("app_id") val appId: String = "",
    @SerialName("secret_id") val secretId: String = "",
    @SerialName("secret_key") val secretKey: String = "",
    val token: String = "",
    @SerialName("expires_at") val expiresAt: Long = 0L,
    @SerialName("refresh_after") val refreshAfter: Long = 0L,
    @SerialName("server_time") val serverTime: Long? = null,
    val capabilities: List<String> = emptyList()
) {
    /**
     * Null when a key field is blank. The server's times are moved onto the device clock by the
     * offset between server_time and [nowEpochSeconds].
     */
    fun toCredentials(nowEpochSeconds: Long): TencentVoiceCredentials? {
        val offset = serverTime?.let { it - nowEpochSeconds } ?: 0L
        val credentials = TencentVoiceCredentials(
            appId = appId,
            secretId = secretId,
            secretKey = secretKey,
            token = token,
            expiresAtEpochSeconds = expiresAt - offset,
            refreshAfterEpochSeconds = refreshAfter - offset,
            capabilities = capabilities.mapNotNull { wire ->
                TencentVoiceCapability.entries.firstOrNull { it.wireValue == wire }
            }.toSet(),
            serverTimeOffsetSeconds = offset
        )
        return credentials.takeIf { it.isValid }
    }
}
