/*
 * Function0 that evaluates one of two IME inset queries, chosen by mode, against the insets and
 * density it captured.
 */
package com.bravador.ai.homev2.layout;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;

public final class ImeAnchorFunction implements Function0 {
    public final int mode;
    public final WindowInsets imeInsets;
    public final Density density;
    public final WindowInsets imeAnimationSource;
    public final WindowInsets imeAnimationTarget;

    public ImeAnchorFunction(WindowInsets windowInsets, Density density2, WindowInsets windowInsets2, WindowInsets windowInsets3, int mode2) {
        this.mode = mode2;
        this.imeInsets = windowInsets;
        this.density = density2;
        this.imeAnimationSource = windowInsets2;
        this.imeAnimationTarget = windowInsets3;
    }

    @Override
    public final Object invoke() {
        // Mode 0 returns the result of bottomsOf for all four captured values; any other mode
        // returns a Boolean.
        switch (this.mode) {
            case 0:
                return HomeV2ChatKeyboardAnchorEffectKt$rememberHomeV2ChatViewportAnchor$2$1.bottomsOf(this.imeInsets, this.density, this.imeAnimationSource, this.imeAnimationTarget);
            default:
                // True while the IME is still moving away from its animation source or toward a different target.
                int imeBottom = this.imeInsets.getBottom(this.density);
                // For example, current bottom 300, source 0 and target 800 give true; current,
                // source and target all at 300 give false.
                return imeBottom != this.imeAnimationSource.getBottom(this.density)
                        || this.imeAnimationTarget.getBottom(this.density) != this.imeAnimationSource.getBottom(this.density);
        }
    }
}
