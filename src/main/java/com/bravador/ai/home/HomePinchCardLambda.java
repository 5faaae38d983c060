/*
 * Captures the arguments of DrawerSidebarChrome.DrawerHeaderButton so Compose can re-run that
 * composable with a new Composer. invoke passes the stored int, two floats, two strings and
 * callback through unchanged in constructor order, ignores its second argument and returns Unit.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class HomePinchCardLambda implements kotlin.jvm.functions.Function2 {
   public final int traceId;

   public final float centerX;

   public final float centerY;

   public final String label;

   public final String detail;

   public final kotlin.jvm.functions.Function0 onAction;

   public final int changedFlags;

   public HomePinchCardLambda(int traceId, float centerX, float centerY, String label, String detail, kotlin.jvm.functions.Function0 onAction, int changedFlags) {
      this.traceId = traceId;
      this.centerX = centerX;
      this.centerY = centerY;
      this.label = label;
      this.detail = detail;
      this.onAction = onAction;
      this.changedFlags = changedFlags;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      Composer composer = (Composer) p1;
      // The value 1 is OR'd into a copy of the stored flags before updateChangedFlags; the field
      // itself never changes, so every rerun starts from the same word.
      int changedValue = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      DrawerSidebarChrome.DrawerHeaderButton(this.traceId, this.centerX, this.centerY, this.label, this.detail, this.onAction, composer, changedValue);
      return kotlin.Unit.INSTANCE;
   }
}
