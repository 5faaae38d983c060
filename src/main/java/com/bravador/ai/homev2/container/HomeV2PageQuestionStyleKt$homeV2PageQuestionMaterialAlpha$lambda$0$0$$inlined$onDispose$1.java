/*
 * Dispose result that undoes the blur-behind window flag when the effect leaves composition,
 * restoring the state seen before the effect ran.
 */
package com.bravador.ai.homev2.container;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;

public final class HomeV2PageQuestionStyleKt$homeV2PageQuestionMaterialAlpha$lambda$0$0$$inlined$onDispose$1
        implements DisposableEffectResult {
    final boolean $blur$inlined;
    final Window $window$inlined;
    final int $previousFlags$inlined;

    public HomeV2PageQuestionStyleKt$homeV2PageQuestionMaterialAlpha$lambda$0$0$$inlined$onDispose$1(boolean blur,
            Window window, int previousFlags) {
        this.$blur$inlined = blur;
        this.$window$inlined = window;
        this.$previousFlags$inlined = previousFlags;
    }

    @Override
    public void dispose() {
        // There is nothing to undo when blur was off or no window was available.
        if (!$blur$inlined || $window$inlined == null) {
            return;
        }
        // Only clear the blur-behind flag if it was not set before.
        if (($previousFlags$inlined & 4) == 0) {
            // For example, previous flags of 0x100 give 0 under the mask, so the flag is cleared;
            // 0x104 gives 4, so it stays set.
            $window$inlined.clearFlags(4);
        }
    }
}
