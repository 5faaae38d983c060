/*
 * Packages one child placement as a Function1 that layout calls with a placement scope. It
 * forwards the captured placeable, offsets, shadow flag, corner radius and tonal elevation to the
 * static placeChild method.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

final public class BubbleSurfacePlacement implements Function1 {
    /**
     * The measured child that placeChild positions; the other fields go with it unchanged.
     */
    public final Placeable $placeable;
    public final int $offsetX;
    public final int $offsetY;
    public final boolean $shadowEnabled;
    public final int $cornerRadius;
    public final int $tonalElevation;

    public BubbleSurfacePlacement(
            Placeable placeable,
            int offsetX,
            int offsetY,
            boolean shadowEnabled,
            int cornerRadius,
            int tonalElevation
    ) {
        this.$placeable = placeable;
        this.$offsetX = offsetX;
        this.$offsetY = offsetY;
        this.$shadowEnabled = shadowEnabled;
        this.$cornerRadius = cornerRadius;
        this.$tonalElevation = tonalElevation;
    }

    @Override
    public final Object invoke(final Object obj) {
        // Only the scope comes from the caller, and placeChild's result is returned as-is.
        return ChatAssistantBubbleKt$ChatAssistantBubbleSurface$3$1.placeChild(
            this.$placeable,
            this.$offsetX,
            this.$offsetY,
            this.$shadowEnabled,
            this.$cornerRadius,
            this.$tonalElevation,
            (Placeable.PlacementScope) obj
        );
    }
}
