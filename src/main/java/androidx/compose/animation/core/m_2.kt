/*
 * Acts as a callback with two modes, which the public constructor used selects. Mode 0 forwards a
 * frame time, with the captured object ref, animation, state and finish callback, to
 * SuspendAnimationKt.a. Mode 1 forwards a DrawScope, with the captured rect, outline, brush and
 * path, to BorderLogic.c. Both modes pass the stored float b in their helper's fourth position.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.border.BorderLogic
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Ref.ObjectRef
import navigation.ValueCallback2

/**
 * Only the two secondary constructors reach this one. They fix a and store their arguments in c,
 * d, e and f in the order they are declared.
 */
class m_2 private constructor(
  @JvmField val a: Int,
  @JvmField val b: Float,
  @JvmField val c: Any?,
  @JvmField val d: Any?,
  @JvmField val e: Any?,
  @JvmField val f: Any?
) : ValueCallback2 {
  // Border drawing
  constructor(
    rect: Rect,
    shouldFinishWhenFilling: Outline.Generic,
    onFinished: Brush,
    clickCount: Float,
    animationSpec: Path
  ) : this(
      1,
    clickCount,
    rect,
    shouldFinishWhenFilling,
    onFinished,
    animationSpec,
  )

  // Animation frame callback
  constructor(
    currentValue: ObjectRef<*>,
    clickCount: Float,
    targetValue: Animation<*, *>,
    animationState: AnimationState<*, *>,
    onFinished: ValueCallback2
  ) : this(
      0,
    clickCount,
    currentValue,
    targetValue,
    animationState,
    onFinished,
  )

  /**
   * Mode 0 expects a Long argument. Every other value of a goes to the border branch and expects a
   * DrawScope.
   */
  override fun invoke(arg: Any?): Any? {
    return when (a) {
      0 ->
        SuspendAnimationKt.a(
          c as ObjectRef<*>,
          b,
          d as Animation<*, *>,
          e as AnimationState<*, *>,
          f as ValueCallback2,
          arg as Long
        )

      else ->
        BorderLogic.c(
          c as Rect,
          d as Outline.Generic,
          e as Brush,
          b,
          f as Path,
          arg as DrawScope
        )
    }
  }
}
