package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Looks at the first pointer down of each gesture on the Initial pass; if the
 * model search is open and the down lands outside its bounds, clears focus.
 * The event is not consumed, so the gesture still reaches its targets.
 */
class DismissOutsideTapHandler(
  private val search: ModelSearchState,
  private val focus: FocusManager,
  private val origin: MutableState<Offset>,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    awaitEachGesture {
      // The Initial pass with requireUnconsumed off sees the down before children can consume it.
      val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
      // The origin shifts the node-local position into the coordinates of the search bounds.
      if (search.isOpen.value && !search.bounds.contains(origin.value + down.position)) {
        focus.clearFocus()
      }
    }
  }
}
