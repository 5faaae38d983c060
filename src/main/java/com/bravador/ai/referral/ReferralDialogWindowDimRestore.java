/*
 * Disposal hook that sets a window's dim amount back to a saved value when the effect leaves
 * composition.
 */
package com.bravador.ai.referral;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;

/* compiled from: ReferralPromotionPresentation.kt */
public final class ReferralDialogWindowDimRestore implements DisposableEffectResult {
    final Float previousDimAmount;
    final Window window;

    public ReferralDialogWindowDimRestore(Float previousDimAmount, Window window) {
        this.previousDimAmount = previousDimAmount;
        this.window = window;
    }

    @Override
    public void dispose() {
        Float dimAmount = this.previousDimAmount;
        // Nothing is restored when no earlier value was saved or the window is null.
        if (dimAmount != null) {
            Window window = this.window;
            if (window != null) {
                window.setDimAmount(dimAmount.floatValue());
            }
        }
    }
}
