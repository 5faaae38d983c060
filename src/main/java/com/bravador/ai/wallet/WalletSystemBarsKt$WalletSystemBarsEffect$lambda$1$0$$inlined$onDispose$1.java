/*
 * Restores the status bar when the wallet system bars effect leaves composition, using the window
 * color, light-icon flag and contrast setting saved when it started. Each value is put back only
 * if the current one still matches what the effect left, so a change made by other code in the
 * meantime is kept.
 */
package com.bravador.ai.wallet;

import android.os.Build;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsControllerCompat;

public final class WalletSystemBarsKt$WalletSystemBarsEffect$lambda$1$0$$inlined$onDispose$1 implements DisposableEffectResult {
    final Window window;
    final int previousColor;
    final WindowInsetsControllerCompat controller;
    final boolean dark;
    final boolean previousIcons;
    final Boolean previousContrast;

    public WalletSystemBarsKt$WalletSystemBarsEffect$lambda$1$0$$inlined$onDispose$1(final Window window, final int previousColor, final WindowInsetsControllerCompat controller, final boolean dark, final boolean previousIcons, final Boolean previousContrast) {
        this.window = window;
        this.previousColor = previousColor;
        this.controller = controller;
        this.dark = dark;
        this.previousIcons = previousIcons;
        this.previousContrast = previousContrast;
    }

    @Override
    public void dispose() {
        // Color 0 is fully transparent; any other current color is left in place.
        if (this.window.getStatusBarColor() == 0) {
            this.window
                .setStatusBarColor(this.previousColor);
        }
        // 仅当状态栏图标仍为本效果设置的值时才恢复原值。
        if (this.controller.isAppearanceLightStatusBars() == !this.dark) {
            this.controller
                .setAppearanceLightStatusBars(this.previousIcons);
        }
        // isStatusBarContrastEnforced exists only from API 29; a null saved value means nothing
        // was captured, so nothing is restored.
        if (Build.VERSION.SDK_INT >= 29 && this.previousContrast != null) {
            // The saved setting is written back only while enforcement is off.
            if (!this.window.isStatusBarContrastEnforced()) {
                this.window
                    .setStatusBarContrastEnforced(this.previousContrast);
            }
        }
    }
}
