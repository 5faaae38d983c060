/*
 * Draws the content of one Markdown table cell. Padding is added to the caller's modifier, and a
 * Markdown theme is built from the text color and font size. The cell's own text is drawn through
 * a TableCellTextContent lambda. The padding call gets 8 dp as its first value and, as its second,
 * 16 dp when isLarge is true or 12 dp when it is false.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;

import com.bravador.ai.chat.ChatMarkdownStyleFactoryKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final public class TableCellContent implements Function2 {
    public final Modifier $modifier;
    /**
     * Chooses the second padding value: 16 dp when true, 12 dp when false.
     */
    public final boolean $isLarge;
    public final long $textColor;
    public final float $fontSize;
    /**
     * The cell model handed to TableCellTextContent; this class does not read it.
     */
    public final TableCell $cellContent;

    public TableCellContent(
            Modifier modifier,
            boolean isLarge,
            long textColor,
            float fontSize,
            TableCell tableCell
    ) {
        this.$modifier = modifier;
        this.$isLarge = isLarge;
        this.$textColor = textColor;
        this.$fontSize = fontSize;
        this.$cellContent = tableCell;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        final Composer composer = (Composer) obj;
        final int intValue = ((Integer) obj2).intValue();

        // Draws only when the mask's low two bits are not 2 or the composer is not skipping;
        // otherwise the previous cell output is kept.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -18854580,
                    intValue,
                    -1,
                    "com.bravador.ai.chat.rendering.ui.ChatMarkdownTableCell.<anonymous>" +
                        " (ChatMarkdownTableContent.kt:547)"
                );
            }
            // The theme is built from $textColor and $fontSize and is passed with a text unit of 0
            // sp.
            com.halilibo.richtext.ui.b_2.a(
                PaddingKt.padding_VpY3zN4(
                    this.$modifier,
                    Dp.constructor_impl(8),
                    this.$isLarge
                        ? Dp.constructor_impl(16)
                        : Dp.constructor_impl(12)
                ),
                com.halilibo.richtext.ui.RichTextStyle.a(
                    ChatMarkdownStyleFactoryKt.createMarkdownTheme(
                        this.$textColor,
                        600,
                        this.$fontSize,
                        null
                    ),
                    TextUnit.box_impl(TextUnitKt.getSp(0))
                ),
                ComposableLambdaKt.rememberComposableLambda(
                    -1479682855,
                    true,
                    new TableCellTextContent(this.$cellContent),
                    composer,
                    54
                ),
                composer,
                384,
                0
            );
            // Closes the trace event when tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        // Always returns Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
