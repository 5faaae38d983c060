/*
 * Wraps two composable bodies in one slot object chosen by kind. Kind 0 redraws a loading skeleton
 * with a stored brush, color and alpha, and kind 1 renders block-quote content one quote level
 * deeper. invoke takes the composer and the change mask the runtime passes, and each branch hands
 * its stored values to the matching composable. The field names fit kind 0. In kind 1, modifier
 * holds a MarkdownNode, content holds the quote body and flags holds the current quote depth.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;

import markdown.MarkdownNode;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class ChatBlockQuoteContent2 implements ComposableSlot {
   public final int kind;
   public final Object modifier;
   public final long color;
   public final float alpha;
   public final Object content;
   public final int changedBits;
   public final int flags;

   public ChatBlockQuoteContent2(SolidColor content, long color, float alpha, Modifier modifier, int flags, int changedBits) {
      this.kind = 0;
      this.content = content;
      this.color = color;
      this.alpha = alpha;
      this.modifier = modifier;
      this.flags = flags;
      this.changedBits = changedBits;
   }

   public ChatBlockQuoteContent2(int flags, int changedBits, long color, float alpha, ComposableContent content, MarkdownNode modifier) {
      this.kind = 1;
      this.flags = flags;
      this.changedBits = changedBits;
      this.color = color;
      this.alpha = alpha;
      this.content = content;
      this.modifier = modifier;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      changed = (Integer)changed;
      Composer composer;
      int changedValue;
      switch (this.kind) {
         case 0:
            SolidColor brush = (SolidColor)this.content;
            Modifier skeletonModifier = (Modifier)this.modifier;
            composer = (Composer)composerObject;
            ((Number)changed).intValue();
            // Setting bit 0 forces the restarted call to recompose instead of skipping. The
            // incoming mask above is unboxed but not used.
            changedValue = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
            ChatHistoryLoadingKt.skeletonLayout(brush, this.color, this.alpha, skeletonModifier, composer, changedValue, this.changedBits);
            return kotlin.Unit.INSTANCE;
         default:
            ComposableContent quoteContent = (ComposableContent)this.content;
            MarkdownNode node = (MarkdownNode)this.modifier;
            composer = (Composer)composerObject;
            changedValue = (Integer)changed;
            // When the low two bits equal 2, the runtime may allow a skip. If shouldExecute
            // returns false, skipToGroupEnd keeps the earlier output.
            if (composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(1645318876, changedValue, -1, "com.bravador.ai.chat.ChatMarkdownBlockQuote.<anonymous>.<anonymous> (ChatScreen.kt:12386)");
               }

               // nested quotes render one level deeper
               ProvidedValue depth = ChatComposables2.LocalQuoteDepth.provides(this.flags + 1);
               // With flags 0, the inner ChatBlockQuoteContent sees LocalQuoteDepth 1.
               // rememberComposableLambda keeps that lambda's identity across recompositions under
               // its key.
               CompositionLocalKt.CompositionLocalProvider(depth, ComposableLambdaKt.rememberComposableLambda(1007638428, true, new ChatBlockQuoteContent(this.changedBits, this.color, this.alpha, quoteContent, node), composer, 54), composer, ProvidedValue.$stable | 48);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               composer.skipToGroupEnd();
            }

            return kotlin.Unit.INSTANCE;
      }
   }
}
