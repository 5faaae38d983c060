package com.bravador.ai.chat

internal suspend fun ChatHostRegistry.preloadRuntimeSkills1(
    accessToken: String,
    onAuthRequired: () -> Unit,
) {
    val response = homeHost.controller.apiProvider.loadRuntimeSkills(accessToken, false)
    // Only a 401 calls onAuthRequired; the response is otherwise discarded.
    if (response.statusCode == 401) {
        onAuthRequired()
    }
}
