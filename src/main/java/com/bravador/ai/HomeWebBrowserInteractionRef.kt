package com.bravador.ai

import com.bravador.ai.home.webbrowser.MediaObserverState

/** Records the time of the latest user interaction on the page. */
internal class HomeWebBrowserInteractionRef(private val receiver: MediaObserverState) : () -> Unit {
  /**
   * The time comes from receiver.clock(), and each call overwrites the previous timestamp.
   */
  override fun invoke() { receiver.lastTimestamp.set(receiver.clock()) }
}
