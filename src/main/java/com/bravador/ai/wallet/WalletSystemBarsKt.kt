/*
 * While composed, makes the host window's status bar transparent and sets its icon appearance from
 * the theme, restoring the previous settings on dispose. `WalletSystemBarsEffect` finds the window
 * and derives `darkTheme`, then `applySystemBarsStyle` saves the originals inside a
 * DisposableEffect before changing them.
 */
package com.bravador.ai.wallet

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import android.view.Window
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.bravador.ai.backgroundLuminance

/**
 * Must be called from a DisposableEffect body, because it returns that scope's onDispose result.
 */
fun Window.applySystemBarsStyle(
    darkTheme: Boolean,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    val insetsController = WindowCompat.getInsetsController(this, decorView)
    val originalStatusBarColor = statusBarColor
    val isAppearanceLightStatusBars = insetsController.isAppearanceLightStatusBars
    // A null value below Q means nothing was saved, so dispose skips restoring the flag.
    val originalIsStatusBarContrastEnforced = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        isStatusBarContrastEnforced
    } else {
        null
    }

    statusBarColor = Color.TRANSPARENT
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        isStatusBarContrastEnforced = false
    }

    // A light appearance (dark icons) is used only when the theme is not dark.
    insetsController.isAppearanceLightStatusBars = !darkTheme

    return scope.onDispose {
        statusBarColor = originalStatusBarColor
        if (originalIsStatusBarContrastEnforced != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isStatusBarContrastEnforced = originalIsStatusBarContrastEnforced
        }
        // 仅在状态栏外观仍是本效果设置的值时才恢复
        if (insetsController.isAppearanceLightStatusBars == !darkTheme) {
            insetsController.isAppearanceLightStatusBars = isAppearanceLightStatusBars
        }
    }
}

@Composable
fun WalletSystemBarsEffect() {
    val view = LocalView.current
    // A dialog's own window is preferred. Otherwise the context is unwrapped to an Activity, and
    // if neither is found the effect does nothing.
    val window = run {
        var parent = view.parent
        while (parent != null) {
            if (parent is DialogWindowProvider) {
                return@run parent.window
            }
            parent = parent.parent
        }
        var context: Context = view.context
        var activity: Activity? = null
        while (true) {
            if (context is Activity) {
                activity = context
                break
            }
            if (context !is ContextWrapper) {
                break
            }
            context = context.baseContext
        }
        activity?.window
    } ?: return

    // The theme counts as dark when `backgroundLuminance` is below onSurface's luminance, for
    // example 0.05 against 0.9.
    val darkTheme = backgroundLuminance(MaterialTheme) < MaterialTheme.colorScheme.onSurface.luminance()

    // Any key change first disposes, which restores the saved state, and then reapplies the style.
    DisposableEffect(
        window,
        view,
        darkTheme,
    ) {
        window.applySystemBarsStyle(darkTheme, this)
    }
}
