/*
 * Replays a ChatTextLabel call with the stored text, the color and background values, and the
 * start and end padding when the runtime restarts it.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import navigation.ComposableSlot;

public final class ChatTextContent implements ComposableSlot {
   public final String text;
   public final long color;
   public final long background;
   public final float paddingStart;
   public final float paddingEnd;
   public final int changedFlags;

   public ChatTextContent(String text, long color, long background, float paddingStart, float paddingEnd, int changedFlags) {
      this.text = text;
      this.color = color;
      this.background = background;
      this.paddingStart = paddingStart;
      this.paddingEnd = paddingEnd;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      Composer composer = (Composer)composerObject;
      ((Number)changed).intValue();
      // Bit 0 is set so the restarted label always recomposes; the mask given to invoke is unboxed
      // and not used.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      ChatComposables2.ChatTextLabel(this.text, this.color, this.background, this.paddingStart, this.paddingEnd, composer, updatedFlags);
      return kotlin.Unit.INSTANCE;
   }
}
