/*
 * Prefetches voice credentials covering the Asr and Tts capabilities for an active, logged-in
 * session. The result is used only for the log line and is not kept by this effect.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.voice.TencentVoiceCapability
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.bravador.ai.logging.AppLogger

private suspend fun chatScreenEffect49(
    isLoggedIn: Boolean,
    isActive: Boolean,
    accessToken: String,
    voiceCredentialsRepository: TencentVoiceCredentialsRepository
) {
    // If any of the three conditions fails, the prefetch is skipped and nothing is logged.
    if (!isLoggedIn || !isActive || accessToken.isBlank()) {
        return
    }
    val credentialsResult = voiceCredentialsRepository.getUsableCredentials(
        accessToken = accessToken,
        requiredCapabilities = setOf(TencentVoiceCapability.Asr, TencentVoiceCapability.Tts),
        forceRefresh = false
    )
    AppLogger.log("VoiceSTS") {
        "voice credentials prefetch completed success=${credentialsResult.isSuccess} status=${credentialsResult.statusCode}"
    }
}
