/*
 * Captures the arguments of AppUiUtils.settingsDialogContent so that the settings dialog can be
 * composed later from a callback that takes a composer and a flags value. invoke casts the
 * composer, derives a fresh changed word from the stored one, and passes it on with the captured
 * dialog, visibility flags, title and five callbacks.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class SettingsDialogComposable implements navigation.ComposableSlot {
   // selects which of the merged lambda bodies runs
   public final int mode;
   public final SettingsDialog dialog;
   public final boolean visible;
   public final boolean enabled;
   public final String title;
   public final navigation.ValueCallback2 onDismiss;
   public final navigation.ActionCallback onConfirm;
   public final navigation.ActionCallback onCancel;
   public final navigation.ActionCallback onSelect;
   public final navigation.ActionCallback onToggle;
   /**
    * Change bits recorded when the instance was built; invoke uses these instead of the value
    * passed to it.
    */
   public final int changedFlags;

   public SettingsDialogComposable(SettingsDialog dialog, boolean visible, boolean enabled, String title, navigation.ValueCallback2 onDismiss,
      navigation.ActionCallback onConfirm, navigation.ActionCallback onCancel, navigation.ActionCallback onSelect,
      navigation.ActionCallback onToggle, int changedFlags, int mode) {
      this.mode = mode;
      this.dialog = dialog;
      this.visible = visible;
      this.enabled = enabled;
      this.title = title;
      this.onDismiss = onDismiss;
      this.onConfirm = onConfirm;
      this.onCancel = onCancel;
      this.onSelect = onSelect;
      this.onToggle = onToggle;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch(mode) {
      case 0: {
         // The first argument must be a Composer and the second an Integer; the second is unboxed,
         // but its value is not used.
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         // Setting bit 0 before updateChangedFlags marks the call as forced, so
         // settingsDialogContent does not skip on unchanged parameters.
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
         AppUiUtils.settingsDialogContent(dialog, visible, enabled, title, onDismiss, onConfirm, onCancel, onSelect, onToggle, composer, updatedFlags);
         break;
      }
      default: {
         Composer composer = (Composer)composerArg;
         ((Integer)changedArg).intValue();
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
         AppUiUtils.settingsDialogContent(dialog, visible, enabled, title, onDismiss, onConfirm, onCancel, onSelect, onToggle, composer, updatedFlags);
         break;
      }
      }
      // Both branches break to this single Unit return, so the result does not depend on mode.
      return Unit.INSTANCE;
   }
}
