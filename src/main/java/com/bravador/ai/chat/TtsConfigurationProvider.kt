/*
 * Builds a lambda that calls chatPreferences.loadTtsSettings on every invocation.
 */
package com.bravador.ai.chat

private fun TtsConfigurationProvider(chatPreferences: ChatPreferences): () -> TencentTtsConfiguration = {
    chatPreferences.loadTtsSettings()
}
