/*
 * Retries recognition after an auth failure. It drops the cached credentials, resolves fresh ones
 * with forceRefresh, and restarts recognition with isRetry set. The retry is abandoned if the
 * recognizer's session generation changed while credentials were being fetched.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger

internal class RetryAfterAuthFailureAction(
    private val recognizer: TencentAsrVoiceRecognizer,
    private val generation: Long,
    private val callbacks: SpeechCallbacks,
    private val audioData: ByteArray
) {
    suspend fun run() {
        recognizer.credentialProvider?.credentialCache?.clear()
        val credentialResolution = recognizer.resolveCredentials(forceRefresh = true)
        // Resolving credentials suspends, so the session may have been cancelled or replaced
        // meanwhile; a stale generation ends the retry with only a debug log and no callback.
        if (!recognizer.isCurrentSession(generation)) {
            AppLogger.debug("VoiceASR") {
                retryIgnoredMessage()
            }
            return
        }
        val retryCredentials = credentialResolution.credentials
        if (retryCredentials == null) {
            // A fixed fallback message is used when the resolution gives no failure reason.
            callbacks.onError(credentialResolution.failureMessage ?: "\u8bed\u97f3\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
            return
        }
        recognizer.startRecognize(retryCredentials, callbacks, isRetry = true, generation, audioData)
    }

    private companion object {
        fun retryIgnoredMessage(): String {
            return "voice recognizer retry ignored after cancel"
        }
    }
}
