/*
 * Checks whether a transition segment's initial and target states both equal given values, using
 * equals on each side.
 */
package androidx.compose.animation.core

abstract class q {
  companion object {
    // Whether the segment runs from [initialState] to [targetState]
    @JvmStatic
    fun a(
            segment: Transition.Segment<*>,
      initialState: Any?,
      targetState: Any?
    ): Boolean = initialState == segment.initialState && targetState == segment.targetState

    /**
     * Delegates to a unchanged, so both functions always agree.
     */
    @JvmStatic
    fun b(
            segment: Transition.Segment<*>,
      initialState: Any?,
      targetState: Any?): Boolean {
      return a(segment, initialState, targetState)
    }
  }
}
