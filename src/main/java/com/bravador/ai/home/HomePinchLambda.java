/*
 * Re-runs one of two composables with stored arguments, chosen by kind. The constructor taking a
 * HomeWebBrowserPinchDestination sets kind 1, and invoke draws
 * HomeWebBrowserPinchDestinationIndicator. The one taking two Function0 values sets kind 0, and
 * invoke draws HomeDrawerForegroundMotionKt.HomeDrawerEdgeShadow. The primary and modifier slots
 * are typed Object because they hold a destination and a Modifier in one case and the two
 * functions in the other.
 */
package com.bravador.ai.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class HomePinchLambda implements kotlin.jvm.functions.Function2 {
   /**
    * Any value other than 0 is treated as the indicator case.
    */
   public final int kind;

   public final Object primary;

   public final float amount;

   public final boolean enabled;

   public final Object modifier;

   public final int changedFlags;

   public HomePinchLambda(HomeWebBrowserPinchDestination destination, float amount, boolean enabled, Modifier modifier, int changedFlags) {
      this.kind = 1;
      this.primary = destination;
      this.amount = amount;
      this.enabled = enabled;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      switch (kind) {
         case 0: {
            kotlin.jvm.functions.Function0 startValue = (kotlin.jvm.functions.Function0) this.primary;
            kotlin.jvm.functions.Function0 endValue = (kotlin.jvm.functions.Function0) this.modifier;
            Composer composer = (Composer) p1;
            int changedValue = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            // The edge shadow takes enabled before amount, the reverse of the indicator call
            // below, and gets the two functions in start, end order.
            HomeDrawerForegroundMotionKt.HomeDrawerEdgeShadow(this.enabled, this.amount, startValue, endValue, composer, changedValue);
            break;
         }
         default: {
            HomeWebBrowserPinchDestination destination = (HomeWebBrowserPinchDestination) this.primary;
            Modifier dismissOut = (Modifier) this.modifier;
            Composer composer = (Composer) p1;
            int changedValue = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            HomeWebBrowserPinchDestinationIndicatorKt.HomeWebBrowserPinchDestinationIndicator(destination, this.amount, this.enabled, dismissOut, composer, changedValue);
            break;
         }
      }

      return kotlin.Unit.INSTANCE;
   }

   /**
    * The parameter order is enabled, amount, start, end. start lands in primary and end in
    * modifier, which case 0 reads back in that order.
    */
   public HomePinchLambda(boolean enabled, float amount, kotlin.jvm.functions.Function0 start, kotlin.jvm.functions.Function0 end, int changedFlags) {
      this.kind = 0;
      this.enabled = enabled;
      this.amount = amount;
      this.primary = start;
      this.modifier = end;
      this.changedFlags = changedFlags;
   }
}
