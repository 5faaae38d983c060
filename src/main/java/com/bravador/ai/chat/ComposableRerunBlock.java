/*
 * Stores an attachment state, two value callbacks and a changed-flags mask, and when invoked with
 * a Composer calls one of the attachment composables with exactly those arguments. The variant
 * chosen at construction picks the composable: 0 and 1 lead to AttachmentItem, 2 to AttachmentRow,
 * and any other value to AttachmentCard. The integer second argument is unboxed, but its value is
 * not used.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class ComposableRerunBlock implements navigation.ComposableSlot {
   public final int variant;

   public final ChatAttachment state;

   public final navigation.ValueCallback2 primaryCallback;

   public final navigation.ValueCallback2 secondaryCallback;

   public final int changedFlags;

   public ComposableRerunBlock(ChatAttachment state, navigation.ValueCallback2 primaryCallback, navigation.ValueCallback2 secondaryCallback, int changedFlags, int variant) {
      this.variant = variant;
      this.state = state;
      this.primaryCallback = primaryCallback;
      this.secondaryCallback = secondaryCallback;
      this.changedFlags = changedFlags;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      int variant2 = this.variant;
      Composer composer = (Composer)p1;
      ((Integer)p2).intValue();
      switch (variant2) {
         case 0:
            // The stored mask gets its lowest bit set before it passes through updateChangedFlags,
            // so every call hands the composable the same adjusted flags whatever the incoming
            // integer is.
            ChatComposables.AttachmentItem(this.state, this.primaryCallback, this.secondaryCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            break;
         case 1:
            ChatComposables.AttachmentItem(this.state, this.primaryCallback, this.secondaryCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            break;
         case 2:
            ChatComposables.AttachmentRow(this.state, this.primaryCallback, this.secondaryCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            break;
         default:
            ChatComposables.AttachmentCard(this.state, this.primaryCallback, this.secondaryCallback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            break;
      }

      return Unit.INSTANCE;
   }
}
