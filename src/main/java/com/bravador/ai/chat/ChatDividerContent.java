/*
 * Replays a ChatDivider call with the stored visibility, color and start and end padding whenever
 * the runtime restarts it.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ComposableSlot;

public final class ChatDividerContent implements ComposableSlot {
   public final boolean visible;
   public final long color;
   public final float startPadding;
   public final float endPadding;
   public final int changedFlags;

   public ChatDividerContent(boolean visible, long color, float startPadding, float endPadding, int changedFlags) {
      this.visible = visible;
      this.color = color;
      this.startPadding = startPadding;
      this.endPadding = endPadding;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      Composer composer = (Composer)composerObject;
      ((Number)changed).intValue();
      // Bit 0 is set so the restarted divider always recomposes; the mask passed to invoke is
      // unboxed and otherwise ignored.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      ChatComposables2.ChatDivider(this.visible, this.color, this.startPadding, this.endPadding, composer, updatedFlags);
      return kotlin.Unit.INSTANCE;
   }
}
