/*
 * Dispatches small effect callbacks by kind. Kind 0 returns describeRunResult for a sync result,
 * and kind 1 only casts its argument and returns Unit. Kind 2 and any other kind treat the
 * argument as a DisposableEffectScope and return a page measurement dispose result.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.DisposableEffectScope
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.browser.data.BrowserSyncRunResult

/** Runs one of several small effect callbacks, chosen by [kind]. */
class ContainerEffectFunction(
    private val kind: Int,
) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? =
        when (kind) {
            0 -> {
                describeRunResult(p1 as BrowserSyncRunResult)
            }
            1 -> {
                p1 as BrowserSyncRunResult
                Unit
            }
            2 -> {
                p1 as DisposableEffectScope
                browserPageMeasurementOnDispose()
            }
            else -> {
                p1 as DisposableEffectScope
                // Page tracking for "login" starts before the home dispose result is built.
                PageTracker.onEnter("login")
                homePageMeasurementOnDispose()
            }
        }
}
