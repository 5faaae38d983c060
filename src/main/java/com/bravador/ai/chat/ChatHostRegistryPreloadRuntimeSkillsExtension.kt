package com.bravador.ai.chat

// A repeat of ChatHostRegistryPreloadRuntimeSkills (the form ChatHostRegistry runs): it forwards to it.
internal suspend fun ChatHostRegistry.preloadRuntimeSkills1(
    accessToken: String,
    onAuthRequired: () -> Unit,
) = ChatHostRegistryPreloadRuntimeSkills(this, accessToken, onAuthRequired)()
