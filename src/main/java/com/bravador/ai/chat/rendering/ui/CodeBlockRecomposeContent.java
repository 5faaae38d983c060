/*
 * Re-runs a lazy code viewport call when its recompose scope runs again. It captures every
 * argument of ChatMarkdownLazyCodeViewport together with the caller's changed and default masks.
 * On invoke it calls that composable with the same values and the given composer. Only the
 * composer comes from the invoke arguments; the second argument is unboxed and otherwise ignored.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatCodeSyntaxColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Each instance belongs to one viewport call, so its fields hold a snapshot of that call's
 * arguments.
 */
final public class CodeBlockRecomposeContent implements Function2 {
    public final String $language;
    public final String $code;
    public final ChatCodeSyntaxColors $style;
    /**
     * Colors are carried as packed long values, the form Compose uses for Color.
     */
    public final long $backgroundColor;
    public final long $borderColor;
    public final long $textColor;
    public final float $cornerRadius;
    public final float $padding;
    public final ScrollState $scrollState;
    public final Modifier $modifier;
    public final String $title;
    public final kotlin.jvm.functions.Function3 $onAction;
    /**
     * Changed mask of the original call; bit 0 is added on each invoke.
     */
    public final int $$changed;
    /**
     * Default mask telling the viewport which optional parameters were left at their defaults; it
     * is passed through as-is.
     */
    public final int $$default;

    public CodeBlockRecomposeContent(
            String language,
            String code,
            ChatCodeSyntaxColors style,
            long backgroundColor,
            long borderColor,
            long textColor,
            float cornerRadius,
            float padding,
            ScrollState scrollState,
            Modifier modifier,
            String title,
            kotlin.jvm.functions.Function3 onAction,
            int changed,
            int defaults
    ) {
        this.$language = language;
        this.$code = code;
        this.$style = style;
        this.$backgroundColor = backgroundColor;
        this.$borderColor = borderColor;
        this.$textColor = textColor;
        this.$cornerRadius = cornerRadius;
        this.$padding = padding;
        this.$scrollState = scrollState;
        this.$modifier = modifier;
        this.$title = title;
        this.$onAction = onAction;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // This is the composer running the recomposition, not the one from the original call.
        final Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        // Setting bit 0 of the changed flags forces the viewport to recompose instead of skipping.
        // The default mask is forwarded unchanged.
        ChatMarkdownLazyCodeViewportKt.ChatMarkdownLazyCodeViewport(
            this.$language,
            this.$code,
            this.$style,
            this.$backgroundColor,
            this.$borderColor,
            this.$textColor,
            this.$cornerRadius,
            this.$padding,
            this.$scrollState,
            this.$modifier,
            this.$title,
            this.$onAction,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1),
            this.$$default
        );
        // Always returns Unit.INSTANCE; the viewport's output is the UI it emits.
        return Unit.INSTANCE;
    }
}
