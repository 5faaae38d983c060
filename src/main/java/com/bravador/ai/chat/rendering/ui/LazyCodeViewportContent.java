/*
 * Supplies the outer content of the lazy code viewport. It applies the viewport height to the
 * given modifier and places a BoxWithConstraints there. The box's content is a
 * ChatMarkdownLazyCodeViewportBody built from the remaining captured values. Only the modifier and
 * the height are used at this level; padding, scroll state, line height, both line lists, syntax
 * colors, corner radius and the three color longs are passed down unchanged.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatCodeSyntaxColors;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One instance per viewport call; it holds nothing beyond these captured values.
 */
final public class LazyCodeViewportContent implements Function2 {
    public final Modifier $modifier;
    /**
     * Applied to $modifier through SizeKt.height to set the box height.
     */
    public final float $viewportHeight;
    public final float $paddingValue;
    public final ScrollState $scrollState;
    public final float $lineHeight;
    /**
     * Lines of the code block, passed to the body together with $highlightedLines.
     */
    public final List $lines;
    public final List $highlightedLines;
    public final ChatCodeSyntaxColors $colors;
    public final float $cornerRadius;
    public final long $backgroundColor;
    public final long $borderColor;
    public final long $textColor;

    public LazyCodeViewportContent(
            Modifier modifier,
            float viewportHeight,
            float paddingValue,
            ScrollState scrollState,
            float lineHeight,
            List lines,
            List highlightedLines,
            ChatCodeSyntaxColors colors,
            float cornerRadius,
            long backgroundColor,
            long borderColor,
            long textColor
    ) {
        this.$modifier = modifier;
        this.$viewportHeight = viewportHeight;
        this.$paddingValue = paddingValue;
        this.$scrollState = scrollState;
        this.$lineHeight = lineHeight;
        this.$lines = lines;
        this.$highlightedLines = highlightedLines;
        this.$colors = colors;
        this.$cornerRadius = cornerRadius;
        this.$backgroundColor = backgroundColor;
        this.$borderColor = borderColor;
        this.$textColor = textColor;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        final Composer composer = (Composer) obj;
        final int intValue = ((Integer) obj2).intValue();

        // Same skip rule as the other composable lambdas here: the body is skipped only when the
        // low two bits of the mask are 2 and the composer is skipping, so a mask of 3 always runs
        // it.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -178326317,
                    intValue,
                    -1,
                    "com.bravador.ai.chat.rendering.ui.ChatMarkdownLazyCodeViewport.<anonymous>" +
                        " (ChatMarkdownLazyCodeViewport.kt:136)"
                );
            }
            // The height is appended to the caller's modifier, so any modifiers already on it come
            // before the height.
            BoxWithConstraintsKt.BoxWithConstraints(
                SizeKt.height_3ABfNKs(this.$modifier, this.$viewportHeight),
                null,
                false,
                ComposableLambdaKt.rememberComposableLambda(
                    51374633,
                    true,
                    new ChatMarkdownLazyCodeViewportBody(
                        this.$paddingValue,
                        this.$scrollState,
                        this.$lineHeight,
                        this.$lines,
                        this.$highlightedLines,
                        this.$colors,
                        this.$cornerRadius,
                        this.$backgroundColor,
                        this.$borderColor,
                        this.$textColor
                    ),
                    composer,
                    54
                ),
                composer,
                3072,
                6
            );
            // Ends the trace event only when tracing is active, matching the start above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On skip, the previous box and body stay as they were.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
