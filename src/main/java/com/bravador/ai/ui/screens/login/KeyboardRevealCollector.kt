/*
 * Waits until the keyboard has fully opened and the scroll viewport is measured, then scrolls so
 * the focused field and the submit button are visible together. A drag watcher runs alongside and
 * can cancel the wait, and it is stopped once the reveal ends.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.bravador.ai.LoginKeyboardFocusTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

internal class KeyboardRevealCollector(
    private val focusedInput: LoginKeyboardFocusTarget,
    private val revealRequester: BringIntoViewRequester,
    private val scrollState: ScrollState,
    private val density: Density,
    private val imeTarget: WindowInsets,
    private val submitBottom: MutableFloatState,
    private val currentKeyboardInset: State<Dp>,
    private val phoneTop: MutableFloatState,
    private val codeTop: MutableFloatState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Yields the viewport size once the submit button has a position and the animated keyboard
     * inset has reached the target bottom inset; otherwise null.
     */
    private fun keyboardCoveredViewport(): Int? {
        val viewport = scrollState.viewportSize
        return viewport.takeIf {
            submitBottom.floatValue > 0f &&
                with(density) { currentKeyboardInset.value.roundToPx() } >= imeTarget.getBottom(density)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling this job from the drag watcher aborts both the wait and the scroll below; the
        // undispatched start registers the watcher before the first suspension.
        val reveal = scope.coroutineContext.job
        // A drag by the user cancels the whole reveal scope.
        val drag = scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = DragRevealCollector(scrollState, reveal),
        )
        try {
            val viewport = snapshotFlow(::keyboardCoveredViewport)
                .distinctUntilChanged()
                .filterNotNull()
                .first(ViewportPositive())
            val targetTop = when (focusedInput) {
                LoginKeyboardFocusTarget.Phone -> phoneTop.floatValue
                LoginKeyboardFocusTarget.Code -> codeTop.floatValue
            }
            // Scrolls only when the span fits: targetTop 400, submitBottom 900 and viewport 600
            // give 500 ≤ 600, so it reveals, while a 700 span would not.
            if (submitBottom.floatValue > targetTop && submitBottom.floatValue - targetTop <= viewport) {
                revealRequester.bringIntoView(
                    Rect(0f, targetTop, 1f, submitBottom.floatValue),
                )
            }
        } finally {
            // Without this, the enclosing coroutineScope would keep waiting on the drag child
            // after the reveal ends.
            drag.cancel()
        }
    }
}
