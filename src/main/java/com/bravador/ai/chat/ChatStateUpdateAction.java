/*
 * Performs one operation on a shared Compose MutableState, chosen by kind, so a single
 * ActionCallback class can serve many event handlers. Kinds 0 to 4 delegate to helper methods and
 * return their results. Most other kinds write false, true or null into the state and return Unit,
 * while kinds 13 to 15 read the state instead of writing it.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;
import kotlin.Unit;
import navigation.ActionCallback;

public final class ChatStateUpdateAction implements ActionCallback {

   public final int kind;
   public final MutableState state;

   /**
    * The caller must pair each kind with a state holding the matching value type; nothing is
    * checked until invoke casts the value.
    */
   public ChatStateUpdateAction(MutableState state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            return ChatInlineTextSelectionKt$ChatSelectionDragHandle$2$2$1.clearOnDragCancel(this.state);
         case 1:
            return ChatInlineTextSelectionKt$ChatSelectionDragHandle$2$2$1.clearOnDragEnd(this.state);
         case 2:
            return ChatScreenKt$AppWebPreviewOverlay$27$1.clearFocusFromState(this.state);
         case 3:
            return ChatScreenKt$ChatScreen$72$1.markPlaybackActive(this.state);
         case 4:
            return ChatScreenKt$ChatScreen$72$1.markPlaybackInactive(this.state);
         case 5:
            // Kinds 5 and 6 clear the value through ChatAssistantActions helpers rather than
            // writing it directly.
            ChatAssistantActions.setBooleanState(this.state, false);
            return Unit.INSTANCE;
         case 6:
            ChatAssistantActions.setToggleState(this.state, false);
            return Unit.INSTANCE;
         case 7:
            this.state.setValue(Boolean.FALSE);
            return Unit.INSTANCE;
         case 8:
            this.state.setValue(Boolean.FALSE);
            return Unit.INSTANCE;
         case 9:
            this.state.setValue(null);
            return Unit.INSTANCE;
         // Kind 10 runs the stored value as an ActionCallback. A null value throws
         // NullPointerException, and a value of any other type throws ClassCastException.
         case 10:
            ((ActionCallback)this.state.getValue()).invoke();
            return Unit.INSTANCE;
         case 11:
            this.state.setValue(Boolean.TRUE);
            return Unit.INSTANCE;
         case 12:
            this.state.setValue(Boolean.FALSE);
            return Unit.INSTANCE;
         case 13:
            // Kinds 13 and 14 return the current value as a Rect and throw ClassCastException if
            // it holds another type.
            return (Rect)this.state.getValue();
         case 14:
            return (Rect)this.state.getValue();
         case 15:
            return ChatComposables2.getStateValue(this.state);
         case 16:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 17:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 18:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 19:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 20:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 21:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 22:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 23:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 24:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 25:
            this.state.setValue(Boolean.FALSE);
            return Unit.INSTANCE;
         case 26:
            ChatComposables2.setStateFlag(this.state, false);
            return Unit.INSTANCE;
         case 27:
            this.state.setValue(null);
            return Unit.INSTANCE;
         case 28:
            this.state.setValue(Boolean.FALSE);
            return Unit.INSTANCE;
         // Any kind above 28 or below 0 clears the state to null, the same as kind 9.
         default:
            this.state.setValue(null);
            return Unit.INSTANCE;
      }
   }
}
