/*
 * Runs one of several click actions that combine a shared MutableState with a one-argument
 * callback, chosen by mode. Depending on the mode it forwards the state's current value, clears
 * the state before sending a fixed address, or dismisses the page menu.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;

public final class ResetStateAction implements navigation.ActionCallback {
   // selects which of the merged lambda bodies runs
   public final int mode;
   public final navigation.ValueCallback2 callback;
   public final MutableState state;

   public ResetStateAction(int mode, MutableState state, navigation.ValueCallback2 callback) {
      this.mode = mode;
      this.callback = callback;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch(this.mode) {
      // The callback fires before dismissMenu, so it runs while the menu state is still set.
      case 0:
         this.callback.invoke("current_page_menu");
         HomeWebBrowserPageMenuOverlayKt.dismissMenu(this.state);
         break;
      // Modes 1 to 4 read the state at click time rather than at construction and cast the value:
      // modes 1 and 2 expect a String and modes 3 and 4 a Rect, so a value of another type throws
      // ClassCastException.
      case 1: {
         String value = (String)this.state.getValue();
         this.callback.invoke(value);
         break;
      }
      case 2: {
         String value = (String)this.state.getValue();
         this.callback.invoke(value);
         break;
      }
      case 3: {
         Rect value = (Rect)this.state.getValue();
         this.callback.invoke(value);
         break;
      }
      case 4: {
         Rect value = (Rect)this.state.getValue();
         this.callback.invoke(value);
         break;
      }
      // The state is cleared before the callback runs, so anything the callback reads from that
      // state sees null.
      case 5:
         this.state.setValue(null);
         this.callback.invoke("https://www.browser-app.example/account-deletion");
         break;
      // Any other mode sends HomeRequest.INSTANCE only while the state holds null and sends
      // nothing when a HomeWebBrowserZoomTransition is present.
      default:
         if ((HomeWebBrowserZoomTransition)this.state.getValue() == null) {
            com.bravador.ai.home.HomeRequest action = com.bravador.ai.home.HomeRequest.INSTANCE;
            this.callback.invoke(action);
         }
         return Unit.INSTANCE;
      }

      return Unit.INSTANCE;
   }
}
