/*
 * Relays a view's vertical scroll offset to a callback held in a Compose State and looks the
 * callback up again on every scroll event.
 */
package com.bravador.ai;

import android.view.View;

import androidx.compose.runtime.State;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
   // selects which of the merged lambda bodies runs
   public final int mode;
   /**
    * The State is read on each event rather than captured once, so replacing its value sends later
    * events to the new callback.
    */
   public final State callbackState;

   public ScrollChangeListener(State callbackState, int mode) {
      this.mode = mode;
      this.callbackState = callbackState;
   }

   @Override
   public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      // Only scrollY is used, widened to float; the horizontal offset and both old offsets are
      // ignored.
      switch(mode) {
      case 0:
         ((navigation.ValueCallback2)this.callbackState.getValue()).invoke((float)scrollY);
         return;
      default:
         ((navigation.ValueCallback2)this.callbackState.getValue()).invoke((float)scrollY);
         return;
      }
   }
}
