/*
 * When the user is logged in and holds a non-blank access token, loads the model list and then
 * preloads runtime skills, passing along the login-request callback.
 */
package com.bravador.ai.chat

private suspend fun chatScreenEffect47(
    isLoggedIn: Boolean,
    accessToken: String,
    onLoadModels: (String) -> Unit,
    onPreloadRuntimeSkills: (String, () -> Unit) -> Unit,
    onRequestLogin: () -> Unit
) {
    if (!isLoggedIn || accessToken.isBlank()) return

    onLoadModels(accessToken)
    onPreloadRuntimeSkills(accessToken, onRequestLogin)
}
