/*
 * Recompose entry for FloatingMenuItem. It captures the eleven item arguments and three int words,
 * and on invoke replays the call with the supplied composer. Two of the ints become changed-flag
 * words, and the third is passed through as the final parameter.
 */
package app.ui.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import com.bravador.ai.ui.BravadorFloatingMenuIconKind;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class FloatingMenuItemContent implements ComposableSlot {
  public final String label;
  public final BravadorFloatingMenuIconKind iconKind;
  public final ActionCallback onClick;
  public final Modifier modifier;
  public final boolean enabled;
  public final boolean selected;
  public final Integer badgeCount;
  public final Color tintOverride;
  public final int menuWidth;
  public final int iconSize;
  public final Modifier trailingContent;
  /**
   * anchorWidth and menuItemGroupKey feed the two changed-flag arguments. optionIcon is forwarded
   * raw as the last parameter.
   */
  public final int anchorWidth;
  public final int menuItemGroupKey;
  public final int optionIcon;

  public FloatingMenuItemContent(final String label,
      final BravadorFloatingMenuIconKind iconKind,
      final ActionCallback onClick,
      final Modifier modifier,
      final boolean enabled,
      final boolean selected,
      final Integer badgeCount,
      final Color tintOverride,
      final int menuWidth,
      final int iconSize,
      final Modifier trailingContent,
      final int anchorWidth,
      final int menuItemGroupKey,
      final int optionIcon) {
    this.label = label;
    this.iconKind = iconKind;
    this.onClick = onClick;
    this.modifier = modifier;
    this.enabled = enabled;
    this.selected = selected;
    this.badgeCount = badgeCount;
    this.tintOverride = tintOverride;
    this.menuWidth = menuWidth;
    this.iconSize = iconSize;
    this.trailingContent = trailingContent;
    this.anchorWidth = anchorWidth;
    this.menuItemGroupKey = menuItemGroupKey;
    this.optionIcon = optionIcon;
  }

  @Override
  public Object invoke(Object composer, Object unchanged) {
    final Composer currentComposer = (Composer)composer;
    ((Integer)unchanged).getClass();
    // Only the first word gets bit 0 set, so 8 becomes 9. The second word is converted exactly as
    // stored.
    final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(anchorWidth | 1);
    final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(menuItemGroupKey);
    // Order must match FloatingMenuItem's parameter list exactly. Several neighbouring parameters
    // share a type (two booleans, two ints, two Modifiers), so a swap would still compile and
    // would misroute values.
    FloatingMenuKtKt.FloatingMenuItem(label, iconKind, onClick, modifier, enabled, selected, badgeCount, tintOverride, menuWidth, iconSize, trailingContent, currentComposer, updateChangedFlags, updateChangedFlags2, optionIcon);
    return kotlin.Unit.INSTANCE;
  }
}
