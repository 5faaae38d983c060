/*
 * Finishes a voice session once recording stops. Empty audio yields an empty result at once.
 * Otherwise it awaits the pending credential job, drops out silently if the scope was cancelled or
 * the generation changed, and then either starts recognition with the credentials or releases the
 * recognizer and reports an error.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class StopAction(
    private val scope: CoroutineScope,
    private val audioData: ByteArray,
    private val recognizer: TencentAsrVoiceRecognizer,
    private val callbacks: SpeechCallbacks,
    private val generation: Long
) {
    suspend fun run() {
        // With nothing to recognize, the recognizer is released and an empty string is delivered
        // as the result.
        if (audioData.isEmpty()) {
            recognizer.releaseRecognizer()
            callbacks.onResult("")
            return
        }
        val resolution = try {
            recognizer.recognizeJob?.await()
        } catch (error: Exception) {
            // A cancelled scope ends silently; otherwise the failure becomes a resolution with no
            // credentials and a fixed message, handled below.
            if (!scope.isActive) return
            AppLogger.error("VoiceASR") {
                "voice recognizer credentials await failed type=" + error.javaClass.simpleName
            }
            TencentAsrCredentialResolution(failureMessage = "\u8bed\u97f3\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
        }
        // The job reference is cleared even when the stop is then ignored.
        recognizer.recognizeJob = null
        if (!scope.isActive || !recognizer.isCurrentSession(generation)) {
            AppLogger.debug("VoiceASR") {
                stopIgnoredMessage()
            }
            return
        }

        // A missing job leaves resolution null, which also lands here and uses its own fallback
        // message.
        val credentials = resolution?.credentials
        if (credentials == null) {
            recognizer.releaseRecognizer()
            callbacks.onError(resolution?.failureMessage ?: "\u8bed\u97f3\u8bc6\u522b\u672a\u914d\u7f6e")
            return
        }
        recognizer.startRecognize(credentials, callbacks, isRetry = false, generation, audioData)
    }

    private companion object {
        fun stopIgnoredMessage(): String {
            return "voice recognizer stop ignored after cancel"
        }
    }
}
