/*
 * Recompose entry for AnchoredContextMenuOverlay. It holds the overlay's six arguments plus an int
 * flag word, and when invoked it reruns the overlay with the composer it is handed.
 */
package app.ui.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class AnchoredMenuFrameContent implements ComposableSlot {
  public final Rect anchorRect;
  public final int menuWidth;
  public final ActionCallback onDismiss;
  public final float verticalSpacing;
  public final ComposableContent menuBodyContent;
  public final ComposableContent anchorContent;
  /**
   * This value is used only as the base of the changed-flags argument. It never reaches the
   * overlay as a width.
   */
  public final int anchorWidth;

  public AnchoredMenuFrameContent(final Rect anchorRect,
      final int menuWidth,
      final ActionCallback onDismiss,
      final float verticalSpacing,
      final ComposableContent menuBodyContent,
      final ComposableContent anchorContent,
      final int anchorWidth) {
    this.anchorRect = anchorRect;
    this.menuWidth = menuWidth;
    this.onDismiss = onDismiss;
    this.verticalSpacing = verticalSpacing;
    this.menuBodyContent = menuBodyContent;
    this.anchorContent = anchorContent;
    this.anchorWidth = anchorWidth;
  }

  @Override
  public Object invoke(Object composer, Object unchanged) {
    final Composer currentComposer = (Composer)composer;
    ((Integer)unchanged).getClass();
    // Bit 0 is set before conversion, so a stored 4 becomes 5. The second invoke argument is only
    // cast to Integer and its value is otherwise unused.
    final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(anchorWidth | 1);
    FloatingMenuKt.AnchoredContextMenuOverlay(anchorRect, menuWidth, onDismiss, verticalSpacing, menuBodyContent, anchorContent, currentComposer, updateChangedFlags);
    return kotlin.Unit.INSTANCE;
  }
}
