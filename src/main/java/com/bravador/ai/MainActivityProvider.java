/*
 * Defers one of three MainActivity factory calls until invoke runs, choosing the factory by mode.
 */
package com.bravador.ai;

public final class MainActivityProvider implements navigation.ActionCallback {
   // selects which of the merged lambda bodies runs
   public final int mode;
   public final MainActivity activity;

   public MainActivityProvider(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      switch(mode) {
      // Mode 0 builds the session store, mode 1 the analytics attribution store, and any other
      // value the recreation state; each call receives the same activity.
      case 0:
         return MainActivity.createSessionStore(activity);
      case 1:
         return MainActivity.createAnalyticsAttributionStore(activity);
      default:
         return MainActivity.createHomeWebBrowserRecreationState(activity);
      }
   }
}
