/*
 * Cancels a scroll-related job and removes a scroll listener when the owning effect is disposed.
 */
package com.bravador.ai.home.webbrowser

import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class PortalScrollDisposable(
    private val job: Ref.ObjectRef<Job?>,
    private val observer: android.view.ViewTreeObserver?,
    private val listener: ViewTreeObserver.OnScrollChangedListener
) : DisposableEffectResult {
    override fun dispose() {
        // The job is read through the shared Ref at dispose time, so the one cancelled is the
        // latest one stored there.
        job.element?.cancel()
        // The isAlive check is needed because removing a listener from a dead ViewTreeObserver
        // throws.
        observer?.takeIf { it.isAlive }?.removeOnScrollChangedListener(listener)
    }
}
