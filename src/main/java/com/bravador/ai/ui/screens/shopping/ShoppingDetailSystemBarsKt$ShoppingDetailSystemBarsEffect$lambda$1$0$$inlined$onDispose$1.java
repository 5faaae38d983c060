/*
 * On disposal, writes window settings stored at construction back to the window in a fixed order.
 * The status bar colour goes first, then contrast enforcement and the cutout mode, and last the
 * light-icon appearance through the insets controller. Every value is fixed when the object is
 * built, so dispose applies the same state no matter when it runs.
 */
package com.bravador.ai.ui.screens.shopping;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsControllerCompat;

public final class ShoppingDetailSystemBarsKt$ShoppingDetailSystemBarsEffect$lambda$1$0$$inlined$onDispose$1 implements DisposableEffectResult {

    final Window $target$inlined;
    final int $color$inlined;
    final Boolean $contrast$inlined;
    final WindowInsetsControllerCompat $controller$inlined;
    final boolean $icons$inlined;
    final int $cutout$inlined;

    public ShoppingDetailSystemBarsKt$ShoppingDetailSystemBarsEffect$lambda$1$0$$inlined$onDispose$1(Window window, int i, Boolean bool, WindowInsetsControllerCompat windowInsetsControllerCompat, boolean z, int i2) {
        this.$target$inlined = window;
        this.$color$inlined = i;
        this.$contrast$inlined = bool;
        this.$controller$inlined = windowInsetsControllerCompat;
        this.$icons$inlined = z;
        this.$cutout$inlined = i2;
    }

    @Override
    public void dispose() {
        this.$target$inlined.setStatusBarColor(this.$color$inlined);
        // Contrast enforcement only exists from API 29; a null stored value skips the call and
        // leaves the window's current setting in place.
        if (Build.VERSION.SDK_INT >= 29 && this.$contrast$inlined != null) {
            this.$target$inlined.setStatusBarContrastEnforced(this.$contrast$inlined.booleanValue());
        }

        // Cutout mode only exists from API 28; the stored int is applied to the attribute object,
        // and setAttributes is what makes the window take up the change.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = this.$target$inlined;
            WindowManager.LayoutParams attrs = window.getAttributes();
            androidx.activity.j_2.i(attrs, this.$cutout$inlined);
            window.setAttributes(attrs);
        }

        // Passing true asks for dark status bar icons suited to a light background.
        this.$controller$inlined.setAppearanceLightStatusBars(this.$icons$inlined);
    }
}
