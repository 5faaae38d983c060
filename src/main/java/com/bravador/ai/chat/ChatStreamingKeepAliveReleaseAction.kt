/*
 * Callable that releases its ChatSessionManager owner when it is invoked.
 */
package com.bravador.ai.chat

internal class ChatStreamingKeepAliveReleaseAction(
  private val owner: ChatSessionManager,
) : () -> Unit {
  override fun invoke() {
    owner.release()
  }
}
