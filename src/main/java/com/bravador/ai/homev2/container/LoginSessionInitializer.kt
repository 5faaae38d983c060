/*
 * Prepares chat for a signed-in session, loading models first and then preloading runtime skills.
 * The login callback is passed to both for auth failures.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatHostRegistry

internal class LoginSessionInitializer(
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val chatHostRegistry: ChatHostRegistry,
    private val onRequestLogin: () -> Unit,
) {
    suspend fun run() {
        if (!isLoggedIn || accessToken.isBlank()) {
            return
        }
        // `?.join()` waits only when `loadModels` returns a job. A null result moves straight on
        // to preloading the skills.
        chatHostRegistry.loadModels(accessToken, onAuthRequired = onRequestLogin)?.join()
        chatHostRegistry.preloadRuntimeSkills(
            accessToken = accessToken,
            onAuthRequired = onRequestLogin,
        )
    }
}
