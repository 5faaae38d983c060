/*
 * Runs work for a MermaidWebViewPool: mode 0 hands out or prewarms a WebView, and any other mode
 * handles a render that timed out. In mode 0 with single-view mode on, a waiting layout that can
 * be displayed receives its view first, choosing the lowest priority value. Otherwise the task
 * takes the first demanded key that is neither rendered nor already loaded and starts rendering it
 * in an idle, pooled or new WebView. The timeout path logs the render, cancels or releases the
 * current view, then reconciles demand.
 */
package com.bravador.ai.chat

class WebViewAssignTask(
    val host: MermaidWebViewPool,
    val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val b = host
                val rendered = b.renderedKeys
                val waiting = b.waitingLayouts
                val pool = b.pooledViews
                val active = b.singleViewMode
                // Assignment is tried only in single-view mode. It stops early if a view is
                // active, the pool is not started or has been released, prewarming is disallowed,
                // spareCache returns true, or activeCache returns true while cold loads are
                // disallowed.
                val assignTarget = if (active) {
                    when {
                        b.activeView != null -> {
                            return
                        }
                        !b.started || b.released || !b.renderState.canPrewarm -> {
                            return
                        }
                        b.spareCache.invoke() as Boolean -> {
                            return
                        }
                        b.activeCache.invoke() as Boolean && !b.renderState.allowColdLoad -> {
                            return
                        }
                        else -> {
                            // Pick the displayable waiting layout with the lowest priority value.
                            waiting.entries
                                .filter { e -> b.isDisplayable(e.key, e.value) }
                                .takeIf { it.isNotEmpty() }
                                ?.let { list ->
                                    var best = list[0]
                                    // Missing priorities count as Int.MAX_VALUE. For example, with
                                    // A=5, B missing and C=2, C is picked. Because the comparison
                                    // is strict, ties keep the earlier entry.
                                    if (list.size > 1) {
                                        var bestPriority = b.renderState.priorities[best.value.ownerKey]
                                            ?: Int.MAX_VALUE
                                        for (i in 1 until list.size) {
                                            val current = list[i]
                                            val currentPriority = b.renderState.priorities[current.value.ownerKey]
                                                ?: Int.MAX_VALUE
                                            if (bestPriority > currentPriority) {
                                                best = current
                                                bestPriority = currentPriority
                                            }
                                        }
                                    }
                                    best
                                }
                        }
                    }
                } else {
                    null
                }
                // A stale render state skips the assignment and falls through to the prewarm
                // checks.
                if (assignTarget != null && !b.renderState.stale) {
                    val view = assignTarget.key
                    val request = assignTarget.value
                    // The layout leaves the waiting map before reuse is tried, so a later run
                    // cannot pick it again. A cold load follows only if reuse fails.
                    waiting.remove(view)
                    val reused = b.tryReuse(view, request)
                    if (!reused) {
                        b.loadCold(view, request)
                    }
                    return
                }
                val layout = b.hostLayout
                // Prewarming needs an attached host layout and a started pool that is neither
                // paused nor released, with no prepared view pending.
                if (
                    layout == null ||
                    !b.started ||
                    b.paused ||
                    b.released ||
                    !layout.isAttachedToWindow ||
                    b.preparedView != null
                ) {
                    return
                }
                // First demanded key that is neither rendered nor already loaded in a view.
                val key = b.demandList
                    .asSequence()
                    .filterNot { rendered.contains(it) }
                    .filterNot { q1 ->
                        pool?.any { view -> MermaidWebViewPool.matchesKey(view.requireMermaidState(), q1.key, if (active) q1.ownerKey else null) } == true
                    }
                    .filterNot { q1 ->
                        b.layoutViews.values.any { view -> MermaidWebViewPool.matchesKey(view.requireMermaidState(), q1.key, if (active) q1.ownerKey else null) }
                    }
                    .firstOrNull()
                    ?: return
                val sourceKey = key.key
                // In single-view mode an idle view is taken. Otherwise a pooled view whose key is
                // no longer demanded is reused and removed from the pool.
                val target = if (active) {
                    b.takeIdleView()
                } else {
                    pool?.firstOrNull { candidate ->
                        b.demandList.none { q -> q.key == candidate.requireMermaidState().key }
                    }?.also { pool.remove(it) }
                }
                // A new WebView is created only when activeCache returns false and the pool holds
                // fewer than 4 views. For example, with 4 pooled views the task returns.
                val webView = target ?: if (b.activeCache.invoke() as Boolean || pool!!.size >= 4) {
                    return
                } else {
                    b.createWebView(layout)
                }
                // The key is marked rendered before the render starts, so later runs skip it.
                rendered.add(key)
                webView.requireMermaidState().lastUrl = key.ownerKey
                b.preparePrewarm(webView, layout, sourceKey)
                // waitedMs is zero minus the recorded pending value. An absent key gives 0, and
                // 1200 gives -1200.
                val waitedFromMs = b.pendingKeys[sourceKey] ?: 0L
                b.startRender(view = webView, url = sourceKey, waitedMs = 0L - waitedFromMs)
                return
            }

            else -> {
                val b = host
                // The active view takes precedence over the prepared view.
                val timedOut = b.activeView ?: b.preparedView
                if (timedOut != null) {
                    val state = timedOut.requireMermaidState()
                    // The timeout is logged only if the view's state has a key.
                    state.key?.let {
                        registerMermaidRender(
                            request = it,
                            outcome = "timeout",
                            detail = ChatLogMessageSupplier(state, 8),
                        )
                    }
                    // A timed-out prepared view is cancelled, and any other timed-out view is
                    // released.
                    if (b.preparedView === timedOut) {
                        b.cancelPreparedView()
                    } else {
                        b.releaseView(timedOut)
                    }
                }
                // Demand is reconciled even when no view timed out.
                b.reconcileDemand()
                return
            }
        }
    }
}
