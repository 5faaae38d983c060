/*
 * Resolves recognizer credentials without forcing a refresh and returns the resolution unchanged.
 */
package com.bravador.ai.chat

internal class StartAction(private val recognizer: TencentAsrVoiceRecognizer) {
    suspend fun run(): TencentAsrCredentialResolution = recognizer.resolveCredentials(forceRefresh = false)
}
