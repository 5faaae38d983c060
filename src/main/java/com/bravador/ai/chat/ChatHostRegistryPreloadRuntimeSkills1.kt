package com.bravador.ai.chat

private class ChatHostRegistryPreloadRuntimeSkills(
    private val host: ChatHostRegistry,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
) {
    suspend operator fun invoke() {
        val result = host.factory.capabilityStore.preloadRuntimeSkills(accessToken, false)
        // Only a 401 is acted on. Other failures are ignored here.
        if (result.statusCode == 401) onAuthRequired()
    }
}
