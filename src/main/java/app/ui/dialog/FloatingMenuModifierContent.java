/*
 * Recompose entry for FloatingMenuSurface. It stores the surface arguments and, when invoked,
 * replays the call with the given composer.
 */
package app.ui.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class FloatingMenuModifierContent implements ComposableSlot {
  public final Modifier verticalScroll;
  public final int shape;
  public final float shadowElevation;
  public final int fillMaxWidth;
  public final ComposableContent content;
  /**
   * width serves only as the base of the changed flags. anchorWidth is forwarded as the trailing
   * int after them.
   */
  public final int width;
  public final int anchorWidth;

  public FloatingMenuModifierContent(final Modifier verticalScroll,
      final int shape,
      final float shadowElevation,
      final int fillMaxWidth,
      final ComposableContent content,
      final int width,
      final int anchorWidth) {
    this.verticalScroll = verticalScroll;
    this.shape = shape;
    this.shadowElevation = shadowElevation;
    this.fillMaxWidth = fillMaxWidth;
    this.content = content;
    this.width = width;
    this.anchorWidth = anchorWidth;
  }

  @Override
  public Object invoke(Object composer, Object unchanged) {
    final Composer currentComposer = (Composer)composer;
    ((Integer)unchanged).getClass();
    // Bit 0 of width is set before conversion, so 2 becomes 3. The incoming second argument is
    // cast to Integer and otherwise ignored.
    final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(width | 1);
    FloatingMenuKt.FloatingMenuSurface(verticalScroll, shape, shadowElevation, fillMaxWidth, content, currentComposer, updateChangedFlags, anchorWidth);
    return kotlin.Unit.INSTANCE;
  }
}
