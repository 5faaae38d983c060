/*
 * Keeps the Mermaid preview renderer active only while rendering is required and the given
 * lifecycle is at least RESUMED.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bravador.ai.chat.MermaidStaticPreviews

internal class ResumedStateObserver(
  private val renderer: MermaidStaticPreviews,
  private val requireResumed: Boolean,
  private val lifecycle: Lifecycle
) : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    // Reads the constructor's lifecycle, not the event source. When requireResumed is false, every
    // event sets the renderer inactive.
    val shouldRender = requireResumed && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    renderer.setActive(shouldRender)
  }
}
