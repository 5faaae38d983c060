/*
 * Loads the model list for one scene and records it against the caller's token-derived key in the
 * shared modelCache. The first step runs under a lock on modelCache and takes a per-scene counter
 * value before any network work starts. Non-2xx statuses and exceptions then become failed
 * results. A 2xx body is parsed leniently: a missing or non-array models field gives an empty
 * list, and entries rejected by parseModel are dropped.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import com.bravador.ai.logging.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException

internal suspend fun ChatApi.fetchModelsBody(accessToken: String, scene: String, moa: Boolean, operation: String): ChatServiceResult {
        val identity = buildCacheKey(accessToken)
        // Reset the cache when the identity changes and bump this scene's request version
        val requestVersion = synchronized(modelCache) {
            if (identity != modelCache.a) {
                modelCache.a = identity
                modelCache.b.clear()
                modelCache.c.clear()
            }
            // The first request for a scene gets 1 and the next gets 2. Because the value is taken
            // before the call, an earlier request that answers late still carries the lower
            // number.
            val nextVersion = (modelCache.c[scene] ?: 0L) + 1L
            modelCache.c[scene] = nextVersion
            nextVersion
        }
        // The moa flag is sent as a=1 when true and a=0 when false.
        val url = "/api/v1/model_config/models?scene=$scene&a=${if (moa) 1 else 0}"
        val traceId = UUID.randomUUID().toString()
        val startNs = System.nanoTime()

        AppLogger.debug("Chat") { "$operation start traceId=$traceId path=$url" }
        return try {
            val response = requestJson(operation, url, "GET", accessToken, traceId)
            if (response.status !in 200..299) {
                AppLogger.warn("Chat") { "$operation failed traceId=$traceId status=${response.status} durationMs=${elapsedMillis(startNs)} redirects=${response.redirectCount} bodyBytes=${response.body.length}" }
                return ChatServiceResult(
                    success = false,
                    message = extractErrorMessage(response.body) ?: httpErrorMessage(response.status),
                    statusCode = response.status
                )
            }

            val parsedObject = parseJsonOrNull(response.body) as? JsonObject
            val modelsArray = parsedObject?.get("models") as? JsonArray
            val models = modelsArray?.mapNotNull { parseModel(it) }.orEmpty()
            AppLogger.debug("Chat") { "$operation response traceId=$traceId status=${response.status} durationMs=${elapsedMillis(startNs)} redirects=${response.redirectCount} modelCount=${models.size}" }
            // The key is recomputed after the response arrives. If it changed in the meantime, the
            // models are still returned to the caller but are not passed to modelCache.i.
            if (buildCacheKey(accessToken) == identity) {
                modelCache.i(identity, scene, requestVersion, models)
            }
            ChatServiceResult(success = true, value = models, statusCode = response.status)
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            AppLogger.log(AppLogLevel.ERROR, "Chat", error) { "$operation exception traceId=$traceId durationMs=${elapsedMillis(startNs)} errorType=${error.javaClass.simpleName}" }
            ChatServiceResult(success = false, message = "网络连接失败，请重试")
        }
    }
