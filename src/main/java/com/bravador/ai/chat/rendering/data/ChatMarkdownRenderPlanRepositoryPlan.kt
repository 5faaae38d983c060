/*
 * Returns a markdown render plan under the repository's mutex: a request whose cache key is
 * already stored gets the cached plan, and otherwise a new plan is built, stored under that key
 * and returned. Both paths log at INFO only when that level is enabled. Timing starts after the
 * lock is acquired, so the reported duration leaves out any wait for the lock.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.logging.AppLogger
import logging.ChatLog
import com.bravador.ai.chat.rendering.policy.ChatMarkdownPlanBuilder
import com.bravador.ai.logging.AppLogLevel
import kotlin.reflect.y_2
import kotlinx.coroutines.sync.withLock
import renderplan.ImageSegment
import renderplan.MarkdownRenderPlanRequest
import renderplan.RenderPlan
import renderplan.WebSegment

internal suspend fun ChatMarkdownRenderPlanRepository.plan(
    request: MarkdownRenderPlanRequest,
    previousPlan: RenderPlan?,
): RenderPlan = mutex.withLock {
    val buildStartedNs = System.nanoTime()
    // The key comes from the request alone, so a cached plan is returned whatever previousPlan is
    // passed.
    val key = ChatMarkdownPlanBuilder.cacheKey(request)
    cache.get(key)?.let { cached ->
        if (AppLogger.isEnabled(AppLogLevel.INFO)) {
            ChatLog.info("markdown_plan_cache_hit") {
                cacheHitMessage(request, cached, buildStartedNs)
            }
        }
        // Leaves the locked block at once, so no build happens on a hit.
        return@withLock cached
    }
    return@withLock ChatMarkdownPlanBuilder.buildPlan(
        request = request,
        previousPlan = previousPlan,
    ).also { plan ->
        cache.put(key, y_2.c(plan))
        // The guard keeps the stats call and the segment scans from running when INFO logging is
        // off.
        if (AppLogger.isEnabled(AppLogLevel.INFO)) {
            val cacheStats = cache.stats()
            // Counts only image segments that carry atomic content; other segment types are never
            // counted.
            val atomicUnits = plan.segments.count { segment -> segment is ImageSegment && segment.atomicContent != null }
            // An empty segment list makes maxOfOrNull return null, so the logged height is 0.
            val maxHeightPx = plan.segments.maxOfOrNull(WebSegment::estimatedHeightPx) ?: 0
            ChatLog.info("markdown_plan_built") {
                builtMessage(request, plan, atomicUnits, maxHeightPx, cacheStats, buildStartedNs)
            }
        }
    }
}

private fun cacheHitMessage(
    request: MarkdownRenderPlanRequest,
    plan: RenderPlan,
    buildStartedNs: Long,
): String =
    "ownerSuffix=${ChatLog.ownerSuffix(request.ownerId)} " +
        "chars=${request.markdown.length} " +
        "units=${plan.segments.size} " +
        "streaming=${request.streaming} " +
        "durationUs=${ChatLog.elapsedMicros(buildStartedNs)}"

/**
 * Builds one line of space-separated key=value pairs from the request, the built plan and the
 * cache stats.
 */
private fun builtMessage(
    request: MarkdownRenderPlanRequest,
    plan: RenderPlan,
    atomicUnits: Int,
    maxHeightPx: Int,
    cacheStats: CacheStats,
    buildStartedNs: Long,
): String =
    "ownerSuffix=${ChatLog.ownerSuffix(request.ownerId)} " +
        "chars=${request.markdown.length} " +
        "normalizedChars=${plan.stableChars} " +
        "stableChars=${plan.stableCharsCount} " +
        "densityBucket=${request.renderConfig.densityBucket} " +
        "units=${plan.segments.size} " +
        "stableUnits=${plan.atomicUnits} " +
        "atomicUnits=$atomicUnits " +
        "maxEstimatedHeightPx=$maxHeightPx " +
        "fallback=${plan.fallback} " +
        "streaming=${request.streaming} " +
        "cachePlans=${cacheStats.plans} " +
        "cacheChars=${cacheStats.chars} " +
        "durationUs=${ChatLog.elapsedMicros(buildStartedNs)}"
