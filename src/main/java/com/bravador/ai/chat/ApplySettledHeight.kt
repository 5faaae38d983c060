/*
 * Applies a ready diagram height at most once, after the settle window and only when no
 * interaction is under way and the change is big enough; it then notifies the caller and records
 * an apply event for the render session.
 */
package com.bravador.ai.chat

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.math.abs

private val describeSize: (ChatMarkdownMermaidSize) -> String
  get() = { size -> "heightDp=${size.heightDp} scrolling=false" }

internal suspend fun applySettledHeight(
  interactionScrolling: Boolean,
  size: ChatMarkdownMermaidSize,
  currentInteracting: () -> Boolean,
  onHeightChanged: (ChatAsyncContentHeightChangeAction) -> Unit,
  renderSession: ChatMarkdownMermaidRenderKey,
  heightDpState: MutableState<Int>,
  appliedState: MutableState<Boolean>,
) {
  if (interactionScrolling) {
    return
  }
  // Let the result settle for 160 ms after it became ready before applying it.
  val uptimeMillis = SystemClock.uptimeMillis()
  // Example: ready at 1000 ms and now 1100 ms gives a 60 ms wait, while now 1300 ms gives -140,
  // which is clamped to 0, so there is no wait.
  val delayMillis =
    (size.readyAtUptimeMs + 160L)
      .minus(uptimeMillis)
      .coerceAtLeast(0L)
  delay(delayMillis)
  // Interaction and applied state are read after the delay because they may have changed while
  // waiting.
  val heightDp = heightDpState.value
  // Height changes smaller than 4 dp are ignored.
  val shouldApply =
    !currentInteracting() &&
      !appliedState.value &&
      abs(heightDp - size.heightDp) >= 4
  if (!shouldApply) {
    return
  }
  heightDpState.value = size.heightDp
  appliedState.value = true
  onHeightChanged(ChatAsyncContentHeightChangeAction.Apply)
  registerMermaidRender(
    renderSession,
    "apply",
    { describeSize(size) },
  )
}
