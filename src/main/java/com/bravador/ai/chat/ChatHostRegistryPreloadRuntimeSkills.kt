/*
 * Loads runtime skills with the given token and calls onAuthRequired on a 401; otherwise the
 * result is ignored.
 */
package com.bravador.ai.chat

internal class ChatHostRegistryPreloadRuntimeSkills(
    private val host: ChatHostRegistry,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
) {
    suspend operator fun invoke() {
        val result = host.homeHost.controller.apiProvider.loadRuntimeSkills(accessToken, false)
        if (result.statusCode == 401) onAuthRequired()
    }
}
