/*
 * Effect body factory for window flags. Given a disposable effect scope, it calls one of three
 * window styling functions with the captured window and enabled flag and returns that function's
 * result. Variant 0 selects the page question blur-behind, 1 the shopping detail status bar, and
 * any other value the wallet system bars.
 */
package com.bravador.ai.homev2.container;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectScope;

import com.bravador.ai.ui.screens.shopping.ShoppingDetailSystemBarsKt;
import com.bravador.ai.wallet.WalletSystemBarsKt;

import navigation.ValueCallback2;

public final class WindowFlagDisposableFactory implements ValueCallback2 {
    // Selects which of the merged callbacks this instance runs.
    public final int variant;
    public final Window window;
    public final boolean enabled;

    /**
     * Argument order is enabled, window, then variant.
     */
    public WindowFlagDisposableFactory(boolean enabled, Window window, int variant) {
        this.variant = variant;
        this.window = window;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object scopeArg) {
        int selected = this.variant;
        boolean isEnabled = this.enabled;
        DisposableEffectScope disposableEffectScope = (DisposableEffectScope) scopeArg;
        switch (selected) {
            case 0:
                return HomeV2PageQuestionStyleKt.applyBlurBehind$lambda$9(window, isEnabled, disposableEffectScope);
            case 1:
                return ShoppingDetailSystemBarsKt.enableEdgeToEdgeStatusBar$lambda$1(window, isEnabled, disposableEffectScope);
            default:
                return WalletSystemBarsKt.applySystemBarsStyle$lambda$1(window, isEnabled, disposableEffectScope);
        }
    }
}
