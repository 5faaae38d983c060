/*
 * Fixes a token and skill id at construction, so invoke needs no arguments and returns whatever
 * the runtime's shortcut lookup returns.
 */
package com.bravador.ai.homev2.input

private class HomeV2ComposerRuntimeResolveRuntimeTaskShortcut(
    private val runtime: HomeV2ComposerRuntime,
    private val accessToken: String,
    private val runtimeSkillId: String
) {
    suspend fun invoke() = runtime.resolveRuntimeTaskShortcut(accessToken, runtimeSkillId)
}
