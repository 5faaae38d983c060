/*
 * Supplies the dispose step for a Compose DisposableEffect that resets the scheduler's requests,
 * its readiness tracking and the repository's plan cache.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.chat.rendering.data.ChatMarkdownRenderPlanScheduler
import com.bravador.ai.chat.rendering.data.RenderPlanRepository

/** Returns a Compose disposable that tears down scheduler work and plan cache state. */
internal fun createPlanStateDisposable(
  scheduler: ChatMarkdownRenderPlanScheduler,
  repository: RenderPlanRepository,
): DisposableEffectResult =
    PlanStateDisposable(scheduler = scheduler, repository = repository)

class PlanStateDisposable(
  private val scheduler: ChatMarkdownRenderPlanScheduler,
  private val repository: RenderPlanRepository,
) : DisposableEffectResult {
  override fun dispose() {
    val activeRequests = scheduler.activeRequests
    // Each request is flagged cancelled, its result is completed with null so anyone awaiting it
    // receives null, and only then is its job cancelled.
    for (request in activeRequests.values) {
      request.isCancelled = true
      request.result.complete(null)
      request.job.cancel()
    }
    // The map is cleared after the loop, not while iterating its values.
    activeRequests.clear()
    val readiness = scheduler.readiness
    readiness.states.clear()
    readiness.version = 0L
    val planCache = repository.planCache
    // The cache is cleared under its own lock so plans and totalSize change together for any code
    // that also synchronizes on it.
    synchronized(planCache) {
      planCache.plans.clear()
      planCache.totalSize = 0
    }
  }
}
