/*
 * Captures the arguments of one ChatModelSelectionSheetKt.ChatModelSelectionSheetHost call so the
 * sheet host can be replayed as a ComposableSlot. The constructor takes kind last, while the field
 * list stores it first. invoke switches on kind, but both branches make the identical host call
 * with the stored values, the given Composer and the change flags.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import java.util.List;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ChatContentComposable implements ComposableSlot {

   public final int kind;
   public final ChatRequestController uiState;
   public final List items;
   public final boolean enabled;
   public final Modifier modifier;
   public final ComposableSlot content;
   public final boolean selectable;
   public final boolean expanded;
   public final String title;
   public final ActionCallback onClick;
   public final int changedFlags;
   public final int changedFlagsSecondary;

   /**
    * Kind is the final parameter; every other argument is stored as given, in the same order the
    * host call later uses them.
    */
   public ChatContentComposable(ChatRequestController uiState, List items, boolean enabled, Modifier modifier, ComposableSlot content, boolean selectable, boolean expanded, String title, ActionCallback onClick, int changedFlags, int changedFlagsSecondary, int kind) {
      this.kind = kind;
      this.uiState = uiState;
      this.items = items;
      this.enabled = enabled;
      this.modifier = modifier;
      this.content = content;
      this.selectable = selectable;
      this.expanded = expanded;
      this.title = title;
      this.onClick = onClick;
      this.changedFlags = changedFlags;
      this.changedFlagsSecondary = changedFlagsSecondary;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer) composerArg;
            // Bit 0 is set on the primary flags before updateChangedFlags to force the call, while
            // the secondary flags pass through unchanged. A new behavior needs its own case,
            // because every kind other than 0 falls into default and opens the same sheet host.
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            ChatModelSelectionSheetKt.ChatModelSelectionSheetHost(this.uiState, this.items, this.enabled, this.modifier, this.content, this.selectable, this.expanded, this.title, this.onClick, composer, updateChangedFlags, this.changedFlagsSecondary);
            break;
         }
         default: {
            Composer composer = (Composer) composerArg;
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            ChatModelSelectionSheetKt.ChatModelSelectionSheetHost(this.uiState, this.items, this.enabled, this.modifier, this.content, this.selectable, this.expanded, this.title, this.onClick, composer, updateChangedFlags, this.changedFlagsSecondary);
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
