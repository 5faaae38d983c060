/*
 * Both requests run as children of one coroutineScope, so a failure in either cancels the other,
 * and the pair returns only after both finish.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Loads the model list and the skill in parallel.
internal suspend fun prefetchConfiguredRuntimeTask(
    controller: ChatController,
    accessToken: String,
    skillId: String
): Pair<ApiResult<out Any?>, ApiResult<out Any?>> = coroutineScope {
    val modelsTask = async { fetchConfiguredModels(controller, accessToken) }
    val skillTask = async { fetchConfiguredSkill(controller, accessToken, skillId) }
    modelsTask.await() to skillTask.await()
}
