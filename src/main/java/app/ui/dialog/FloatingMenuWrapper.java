/*
 * Recompose entry for AnchoredContextMenuDialog. It keeps the dialog arguments plus two int words
 * and replays the call with the supplied composer. The mode field picks a switch branch, and both
 * branches forward identical arguments, so every mode value produces the same call.
 */
package app.ui.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class FloatingMenuWrapper implements ComposableSlot {
  /**
   * mode is assigned first in the constructor even though it is the last parameter. It is read
   * only by the switch in invoke.
   */
  public final int mode;
  public final Rect anchorRect;
  public final int menuWidth;
  public final ActionCallback onDismiss;
  public final float verticalSpacing;
  public final ComposableContent menuBodyContent;
  public final ComposableContent anchorContent;
  /**
   * anchorWidth is the base of the changed flags, and optionIcon goes through unchanged as the
   * final int.
   */
  public final int anchorWidth;
  public final int optionIcon;

  public FloatingMenuWrapper(final Rect anchorRect,
      final int menuWidth,
      final ActionCallback onDismiss,
      final float verticalSpacing,
      final ComposableContent menuBodyContent,
      final ComposableContent anchorContent,
      final int anchorWidth,
      final int optionIcon,
      final int mode) {
    this.mode=mode;
this.anchorRect = anchorRect;
    this.menuWidth = menuWidth;
    this.onDismiss = onDismiss;
    this.verticalSpacing = verticalSpacing;
    this.menuBodyContent = menuBodyContent;
    this.anchorContent = anchorContent;
    this.anchorWidth = anchorWidth;
    this.optionIcon = optionIcon;
  }

  @Override
  public Object invoke(Object composer, Object unchanged) {
    switch (this.mode) {
      case 0:{
        final Composer currentComposer = (Composer)composer;
        ((Integer)unchanged).getClass();
        // Setting bit 0 turns, for example, 0 into 1 before updateChangedFlags. The incoming
        // Integer is cast as a type check and then discarded.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(anchorWidth | 1);
        FloatingMenuKt.AnchoredContextMenuDialog(anchorRect, menuWidth, onDismiss, verticalSpacing, menuBodyContent, anchorContent, currentComposer, updateChangedFlags, optionIcon);
        break;
      }
      default:{
        final Composer currentComposer = (Composer)composer;
        ((Integer)unchanged).getClass();
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(anchorWidth | 1);
        FloatingMenuKt.AnchoredContextMenuDialog(anchorRect, menuWidth, onDismiss, verticalSpacing, menuBodyContent, anchorContent, currentComposer, updateChangedFlags, optionIcon);
        break;
      }
    }
    // Both branches break to this point, so invoke returns Unit.INSTANCE for any mode.
    return kotlin.Unit.INSTANCE;
  }
}
