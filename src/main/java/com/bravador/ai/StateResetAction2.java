/*
 * Pairs a MutableState with a follow-up action and, depending on mode, resets that state before
 * running the action. The reset either dismisses the page menu, sets a flag to false, or clears
 * the state to null.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class StateResetAction2 implements navigation.ActionCallback {
   // selects which of the merged lambda bodies runs
   public final int mode;
   public final navigation.ActionCallback action;
   public final MutableState state;

   public StateResetAction2(navigation.ActionCallback action, MutableState state, int mode) {
      this.mode = mode;
      this.action = action;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch(mode) {
      // Modes 0 to 2 call dismissMenu first, so the menu is already dismissed when the action
      // runs.
      case 0:
         HomeWebBrowserPageMenuOverlayKt.dismissMenu(this.state);
         this.action.invoke();
         break;
      case 1:
         HomeWebBrowserPageMenuOverlayKt.dismissMenu(this.state);
         this.action.invoke();
         break;
      case 2:
         HomeWebBrowserPageMenuOverlayKt.dismissMenu(this.state);
         this.action.invoke();
         break;
      // Mode 3 acts only while the flag is true, clearing it and running the action once per true
      // value; a null flag throws on unboxing.
      case 3: {
         MutableState state = this.state;
         if ((Boolean)state.getValue()) {
            state.setValue(Boolean.FALSE);
            this.action.invoke();
         }
         return Unit.INSTANCE;
      }
      case 4:
         this.state.setValue(Boolean.FALSE);
         this.action.invoke();
         break;
      // Mode 5 is the only branch that allows a null action: the flag is still cleared, and
      // nothing else happens.
      case 5: {
         this.state.setValue(Boolean.FALSE);
         navigation.ActionCallback action = this.action;
         if (action != null) {
            action.invoke();
         }
         return Unit.INSTANCE;
      }
      // Mode 6 and every other remaining mode clear the state to null before running the action.
      case 6:
         this.state.setValue(null);
         this.action.invoke();
         break;
      default:
         this.state.setValue(null);
         this.action.invoke();
         break;
      }

      return Unit.INSTANCE;
   }
}
