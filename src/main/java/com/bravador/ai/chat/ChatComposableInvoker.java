/*
 * Stores the arguments of one ChatComposables2.ToggleActionRow call so the row can be run again
 * later as a ComposableSlot. invoke replays the stored values with the Composer it is handed.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ChatComposableInvoker implements ComposableSlot {

   public final boolean flagA;
   public final boolean flagB;
   public final ActionCallback action;
   public final boolean flagC;
   public final int changedFlags;
   public final int changedFlagsSecondary;

   public ChatComposableInvoker(boolean flagA,
                                boolean flagB,
                                ActionCallback action,
                                boolean flagC,
                                int changedFlags,
                                int changedFlagsSecondary) {
      this.flagA = flagA;
      this.flagB = flagB;
      this.action = action;
      this.flagC = flagC;
      this.changedFlags = changedFlags;
      this.changedFlagsSecondary = changedFlagsSecondary;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      // Bit 0 is set before updateChangedFlags so the replayed call is treated as forced. The
      // secondary flags are passed through unchanged, and changedArg is not read.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      ChatComposables2.ToggleActionRow(this.flagA, this.flagB, this.action, this.flagC, composer, changed, this.changedFlagsSecondary);
      return Unit.INSTANCE;
   }
}
