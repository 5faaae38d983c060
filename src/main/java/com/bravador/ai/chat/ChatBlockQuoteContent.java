/*
 * Composable lambda that draws a markdown block quote. It pads the area, applies a markdown theme
 * built from the stored color and line height, and renders the quote's child nodes through a
 * nested wrapper lambda that receives markdown and content. Compose calls invoke with the current
 * Composer and a changed-flags integer. When Compose reports nothing to redraw, the whole group is
 * skipped instead.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;

public final class ChatBlockQuoteContent implements kotlin.jvm.functions.Function2 {
    public final int padding;
    public final long color;
    public final float lineHeight;
    public final kotlin.jvm.functions.Function3 content;
    public final com.halilibo.richtext.markdown.node.AstNode markdown;

    public ChatBlockQuoteContent(int padding, long color, float lineHeight, kotlin.jvm.functions.Function3 content, com.halilibo.richtext.markdown.node.AstNode markdown) {
        this.padding = padding;
        this.color = color;
        this.lineHeight = lineHeight;
        this.content = content;
        this.markdown = markdown;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // The body runs unless the low two flag bits read 2 and Compose allows skipping; bit 0 is
        // passed so a forced recomposition still executes.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1007638428, intValue, -1, "com.bravador.ai.chat.ChatMarkdownBlockQuote.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:12387)");
            }
            // Horizontal padding is fixed at 10 dp and vertical padding comes from the int padding
            // field converted to float dp. The wrapper lambda is remembered under a fixed key so
            // it keeps its identity across recompositions.
            com.halilibo.richtext.ui.b_2.a(PaddingKt.padding_VpY3zN4(Modifier.Companion, ((float) (10)), ((float) (this.padding))), com.halilibo.richtext.ui.RichTextStyle.a(ChatMarkdownStyleFactory.createMarkdownTheme(this.color, this.lineHeight, null, 8), TextUnit.box_impl(TextUnitKt.getSp(0))), ComposableLambdaKt.rememberComposableLambda(1064545961, true, new ChatMarkdownBlockWrapper(1, this.markdown, this.content), composer, 54), composer, 384, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // skipToGroupEnd must run on the skip path so the composer stays aligned with the
            // groups written by the previous composition.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
