/*
 * Recompose entry for FloatingDropdownMenu. It stores the menu's arguments and, on invoke, replays
 * the call with the supplied composer.
 */
package app.ui.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupProperties;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class PopupMenuContent implements ComposableSlot {
  public final boolean expanded;
  public final ActionCallback onDismiss;
  public final Modifier verticalScroll;
  /**
   * offset is passed through as a raw long, with no conversion.
   */
  public final long offset;
  public final int root;
  public final float shadowElevation;
  public final PopupProperties properties;
  public final ComposableContent content;
  /**
   * width is used only as the base of the changed flags. anchorWidth rides along as the final int
   * argument.
   */
  public final int width;
  public final int anchorWidth;

  public PopupMenuContent(final boolean expanded,
      final ActionCallback onDismiss,
      final Modifier verticalScroll,
      final long offset,
      final int root,
      final float shadowElevation,
      final PopupProperties properties,
      final ComposableContent content,
      final int width,
      final int anchorWidth) {
    this.expanded = expanded;
    this.onDismiss = onDismiss;
    this.verticalScroll = verticalScroll;
    this.offset = offset;
    this.root = root;
    this.shadowElevation = shadowElevation;
    this.properties = properties;
    this.content = content;
    this.width = width;
    this.anchorWidth = anchorWidth;
  }

  @Override
  public Object invoke(Object composer, Object unchanged) {
    final Composer currentComposer = (Composer)composer;
    ((Integer)unchanged).getClass();
    // width | 1 sets bit 0 before conversion, so 6 becomes 7. The second invoke argument is cast
    // to Integer only as a type check.
    final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(width | 1);
    // expanded is forwarded exactly as stored. This object does not itself decide whether the menu
    // shows.
    FloatingMenuKt.FloatingDropdownMenu(expanded, onDismiss, verticalScroll, offset, root, shadowElevation, properties, content, currentComposer, updateChangedFlags, anchorWidth);
    return kotlin.Unit.INSTANCE;
  }
}
