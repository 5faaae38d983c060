/*
 * Holds the arguments of HomeWebBrowserPinchTransitionBackground so that composable can be
 * recomposed later with a new Composer. Each field is final and is forwarded in constructor order;
 * invoke ignores its second argument and returns Unit.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class HomePinchDestinationLambda implements kotlin.jvm.functions.Function2 {
   public final HomeWebBrowserPinchDestination destination;

   public final float amount;

   public final boolean enabled;

   public final boolean expanded;

   public final Modifier modifier;

   public final int changedFlags;

   public HomePinchDestinationLambda(HomeWebBrowserPinchDestination destination, float amount, boolean enabled, boolean expanded, Modifier modifier, int changedFlags) {
      this.destination = destination;
      this.amount = amount;
      this.enabled = enabled;
      this.expanded = expanded;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      Composer composer = (Composer) p1;
      // Sets the value 1 on a copy of the stored flags, then passes it through updateChangedFlags
      // before the call.
      int changedValue = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      HomeWebBrowserPinchDestinationIndicatorKt.HomeWebBrowserPinchTransitionBackground(this.destination, this.amount, this.enabled, this.expanded, this.modifier, composer, changedValue);
      return kotlin.Unit.INSTANCE;
   }
}
