/*
 * Sets the captured window's dim amount to 0.32 when run, the same for every kind, and does
 * nothing when the window is null.
 */
package com.bravador.ai.ui.screens.shopping;

import android.view.Window;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WindowDimAction implements Function0 {

   public final int kind;

   public final Window window;

   public WindowDimAction(Window window, int kind) {
      this.kind = kind;
      this.window = window;
   }

   @Override
   public final Object invoke() {
      Unit dim;
      switch (this.kind) {
      case 0:
         dim = Unit.INSTANCE;
         // With a null window the action makes no change and still returns Unit.
         if (window != null) {
            // Dim amount ranges from 0 for none to 1 for fully dark, so 0.32 darkens the content
            // behind the window by about a third.
            window.setDimAmount(0.32F);
         }

         return dim;
      default:
         dim = Unit.INSTANCE;
         if (window != null) {
            window.setDimAmount(0.32F);
         }

         return dim;
      }
   }
}
