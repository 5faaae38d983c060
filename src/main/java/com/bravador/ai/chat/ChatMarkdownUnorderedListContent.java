/*
 * Composes one markdown list body inside a themed container and picks one of two item renderers
 * depending on whether ordered is null. Both branches build the same theme from the local content
 * color, a fixed 600 and the stored indent. They pass that theme with a zero-sp text unit to
 * m0_2.a, then pass the result and a remembered content lambda to b_2.a.
 */
package com.bravador.ai.chat;

import androidx.compose.material3.ContentColorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;

import com.halilibo.richtext.ui.b_2;
import com.halilibo.richtext.ui.RichTextStyle;

import markdown.MarkdownNode;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class ChatMarkdownUnorderedListContent implements ComposableSlot {
   public final Boolean ordered;
   public final float indent;
   public final ComposableContent content;
   public final MarkdownNode contentLambda;
   public final ChatSourceCache itemStyle;

   public ChatMarkdownUnorderedListContent(Boolean ordered, float indent, ComposableContent content, MarkdownNode contentLambda, ChatSourceCache itemStyle) {
      this.ordered = ordered;
      this.indent = indent;
      this.content = content;
      this.contentLambda = contentLambda;
      this.itemStyle = itemStyle;
   }

   @Override
   public final Object invoke(Object composerObject, Object changed) {
      Composer composer = (Composer)composerObject;
      int changedValue = (Integer)changed;
      if (composer.shouldExecute((changedValue & 3) != 2, changedValue & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2100948502, changedValue, -1, "com.bravador.ai.chat.ChatMarkdownUnorderedList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:12248)");
         }

         Boolean ordered = this.ordered;
         float indent = this.indent;
         MarkdownNode node = this.contentLambda;
         // Only null versus non-null matters: true and false both take the second branch.
         if (ordered == null) {
            // Each branch has its own replace group key, so switching between null and non-null
            // drops the other branch's remembered lambda instead of reusing its slots.
            composer.startReplaceGroup(-1201517509);
            RichTextStyle plainTheme = ChatMarkdownStyleFactoryKt.createMarkdownTheme(composer.consume(ContentColorKt.getLocalContentColor()).unbox_impl(), 600, indent, null);
            // The null branch wraps the node with the stored content composable; itemStyle is not
            // read here.
            b_2.a(null, m0_2.a(plainTheme, TextUnit.box_impl(TextUnitKt.getSp(0))), ComposableLambdaKt.rememberComposableLambda(-1486977554, true, new ChatMarkdownBlockWrapper(0, node, this.content), composer, 54), composer, 384, 1);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-1201002227);
            RichTextStyle itemTheme = ChatMarkdownStyleFactoryKt.createMarkdownTheme(composer.consume(ContentColorKt.getLocalContentColor()).unbox_impl(), 600, indent, null);
            // The non-null branch builds ChatComposeLambda5 with kind 3, the node and itemStyle;
            // content is not read here.
            b_2.a(null, m0_2.a(itemTheme, TextUnit.box_impl(TextUnitKt.getSp(0))), ComposableLambdaKt.rememberComposableLambda(-1700319035, true, new ChatComposeLambda5(3, node, this.itemStyle), composer, 54), composer, 384, 1);
            composer.endReplaceGroup();
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
