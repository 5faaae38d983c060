/*
 * Reads the bottom window inset for a density as a deferred Function0. Kind 0 returns what
 * ChatContentKt.bottomInsetValue returns. Any other kind returns true only when getBottom, in
 * pixels, is above zero, so a zero inset gives false.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;

public final class InsetsVisibilityCheck implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final WindowInsets insets;
    public final Density density;

    public InsetsVisibilityCheck(WindowInsets windowInsets, Density density, int kind) {
        this.kind = kind;
        this.insets = windowInsets;
        this.density = density;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatContentKt.bottomInsetValue(this.insets, this.density);
            default:
                return Boolean.valueOf(this.insets.getBottom(this.density) > 0);
        }
    }
}
