/*
 * Composable body for an anchored context menu dialog. It finds the dialog Window through the
 * parent of LocalView when that parent is a DialogWindowProvider, and it remembers a
 * WindowDimAction built for that window. The action is scheduled with SideEffect, so it runs after
 * composition is applied rather than during it. The method then draws AnchoredContextMenuOverlay
 * with the six stored fields. Every path returns Unit.INSTANCE.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.window.DialogWindowProvider;

import com.bravador.ai.savings.WindowDimAction;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;

/** Dialog body: applies a side effect to the dialog window, then draws the anchored menu overlay. */
public final class AnchoredContextMenuContent implements ComposableSlot {
  /**
   * The six stored fields are forwarded unchanged, and in this order, to
   * AnchoredContextMenuOverlay.
   */
  public final Rect anchorRect;
  public final int menuWidth;
  public final ActionCallback onDismiss;
  public final float verticalSpacing;
  public final ComposableContent menuBodyContent;
  public final ComposableContent anchorContent;

  public AnchoredContextMenuContent(
      final Rect anchorRect,
      final int menuWidth,
      final ActionCallback onDismiss,
      final float verticalSpacing,
      final ComposableContent menuBodyContent,
      final ComposableContent anchorContent) {
    this.anchorRect = anchorRect;
    this.menuWidth = menuWidth;
    this.onDismiss = onDismiss;
    this.verticalSpacing = verticalSpacing;
    this.menuBodyContent = menuBodyContent;
    this.anchorContent = anchorContent;
  }

  @Override
  public Object invoke(Object composer, Object unchanged) {
    final Composer currentComposer = (Composer) composer;
    // The parameter named unchanged actually carries the changed flags. The cast throws on any
    // non-Integer value, and unboxing throws on null.
    final int changed = (Integer) unchanged;
    // Skips when the low two flag bits equal 2 and the composer allows skipping. Every exit,
    // skipped or not, returns kotlin.Unit.INSTANCE.
    if (!currentComposer.shouldExecute((changed & 3) != 2, changed & 1)) {
      currentComposer.skipToGroupEnd();
      return kotlin.Unit.INSTANCE;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(
          -1986119924,
          changed,
          -1,
          "com.bravador.ai.ui.BravadorAnchoredContextMenuDialog.<anonymous> (BravadorFloatingMenu.kt:333)");
    }
    // Window stays null when the view's parent is not a DialogWindowProvider. WindowDimAction
    // still receives it in that case.
    final Window window;
    final AnchoredContextMenuContent anchoredContextMenuContent;
    final View view;
    findWindow:
    {
      anchoredContextMenuContent = this;
      view = currentComposer.consume(AndroidCompositionLocals_androidKt.getLocalView());
      final ViewParent parent = view.getParent();
      if (parent instanceof DialogWindowProvider) {
        final DialogWindowProvider dialogWindowProvider = (DialogWindowProvider) parent;
        final Window window2 = dialogWindowProvider == null
            ? null
            : dialogWindowProvider.getWindow();
        window = window2;
        break findWindow;
      }
      window = null;
    }
    // A new WindowDimAction is built only when the window object differs from the one seen last
    // time, or when nothing is remembered yet, which shows up as the Empty sentinel on first
    // composition. Otherwise the stored instance is reused, so the effect keeps the same callback
    // across recompositions.
    final boolean changedInstance = currentComposer.changedInstance(window);
    Object rememberedValue = currentComposer.rememberedValue();
    if (changedInstance || rememberedValue == Composer.Companion_2.getEmpty()) {
      final WindowDimAction windowDimAction = new WindowDimAction(window, 1);
      currentComposer.updateRememberedValue(windowDimAction);
      rememberedValue = windowDimAction;
    }
    // SideEffect runs the remembered callback after each successful composition, so the window
    // change is applied once the frame is committed.
    EffectsKt.SideEffect((ActionCallback) rememberedValue, currentComposer, 0);
    // Passing 0 as the changed flags gives the overlay no hints about which arguments are
    // unchanged.
    FloatingMenuKt.AnchoredContextMenuOverlay(anchoredContextMenuContent.anchorRect, anchoredContextMenuContent.menuWidth, anchoredContextMenuContent.onDismiss, anchoredContextMenuContent.verticalSpacing, anchoredContextMenuContent.menuBodyContent, anchoredContextMenuContent.anchorContent, currentComposer, 0);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
    return kotlin.Unit.INSTANCE;
  }
}
