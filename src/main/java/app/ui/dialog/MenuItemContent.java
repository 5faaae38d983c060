/*
 * Recompose entry for TextInputDialog.TextInputDialog. It stores ten dialog arguments and three
 * int words, then replays the call with the given composer. modifier and badge become the two
 * changed-flag words, and buttonTag passes through as the last argument.
 */
package app.ui.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MenuItemContent implements ComposableSlot {
  public final String title;
  public final String subtitle;
  public final String label;
  public final String description;
  public final ValueCallback2 icon;
  public final ActionCallback onClick;
  public final ActionCallback onLongClick;
  public final boolean enabled;
  public final boolean selected;
  public final String icon2;
  /**
   * modifier and badge are plain ints used only as changed-flag words. They are never passed as a
   * Modifier or as a badge value.
   */
  public final int modifier;
  public final int badge;
  public final int buttonTag;

  public MenuItemContent(final String title,
      final String subtitle,
      final String label,
      final String description,
      final ValueCallback2 icon,
      final ActionCallback onClick,
      final ActionCallback onLongClick,
      final boolean enabled,
      final boolean selected,
      final String icon2,
      final int modifier,
      final int badge,
      final int buttonTag) {
    this.title = title;
    this.subtitle = subtitle;
    this.label = label;
    this.description = description;
    this.icon = icon;
    this.onClick = onClick;
    this.onLongClick = onLongClick;
    this.enabled = enabled;
    this.selected = selected;
    this.icon2 = icon2;
    this.modifier = modifier;
    this.badge = badge;
    this.buttonTag = buttonTag;
  }

  @Override
  public Object invoke(Object composer, Object unchanged) {
    final Composer currentComposer = (Composer)composer;
    ((Integer)unchanged).getClass();
    // Only the first word has bit 0 set, so 12 becomes 13. badge is converted as stored, without
    // that bit.
    final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(modifier | 1);
    final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(badge);
    // Positional order matters here. The four Strings, the two callbacks and the two booleans form
    // adjacent same-typed groups, so a swap would compile and send values to the wrong parameters.
    TextInputDialog.TextInputDialog(title, subtitle, label, description, icon, onClick, onLongClick, enabled, selected, icon2, currentComposer, updateChangedFlags, updateChangedFlags2, buttonTag);
    return kotlin.Unit.INSTANCE;
  }
}
