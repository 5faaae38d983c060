/*
 * Requests usable speech-recognition voice credentials ahead of use, and does nothing unless the
 * user is logged in with a non-blank access token.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.chat.voice.TencentVoiceCapability
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository

internal suspend fun warmUpVoiceCredentials(
    isLoggedIn: Boolean,
    accessToken: String,
    voiceCredentialsRepository: TencentVoiceCredentialsRepository
) {
    if (!isLoggedIn || accessToken.isBlank()) return
    voiceCredentialsRepository.getUsableCredentials(
        accessToken = accessToken,
        requiredCapabilities = setOf(TencentVoiceCapability.Asr),
        false
    )
}
