/*
 * Makes the dialog hosting the current composition draw under a transparent status bar, then
 * restores the earlier settings when the effect leaves. ShoppingDetailSystemBarsEffect finds the
 * dialog window and derives dark or light from the surface color. It keys a DisposableEffect on
 * both values. enableEdgeToEdgeStatusBar saves the old values, applies its own and returns
 * restoreStatusBar's onDispose to put them back. When the window or theme changes, dispose
 * restores first and then the new values are applied.
 */
package com.bravador.ai.ui.screens.shopping

import android.os.Build
import android.view.ViewParent
import android.view.Window
import android.view.WindowManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

fun enableEdgeToEdgeStatusBar(
    window: Window,
    darkTheme: Boolean,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // These values are captured before any change so dispose can restore them. A null contrast
    // value means the API level is below 29 and is skipped on restore, and the placeholder cutout
    // mode 0 is never applied below API 28.
    val oldStatusBarColor = window.statusBarColor
    val oldStatusBarContrastEnforced =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) window.isStatusBarContrastEnforced else null
    val oldCutoutMode =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) window.attributes.layoutInDisplayCutoutMode else 0
    val controller = androidx.core.view.WindowCompat.getInsetsController(window, window.decorView)
    val oldLightStatusBars = controller.isAppearanceLightStatusBars

    // Lets content lay out behind the status bar; dispose sets this back to true whatever it was
    // before.
    androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = android.graphics.Color.TRANSPARENT
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) window.isStatusBarContrastEnforced = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window.attributes = window.attributes.apply {
            // Short-edges mode lets the window extend into a display cutout on the short edges.
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
    // A light theme sets the light-appearance flag, giving dark icons over a light surface.
    controller.isAppearanceLightStatusBars = !darkTheme

    return scope.restoreStatusBar(
        window = window,
        statusBarColor = oldStatusBarColor,
        contrastEnforced = oldStatusBarContrastEnforced,
        controller = controller,
        lightStatusBars = oldLightStatusBars,
        cutoutMode = oldCutoutMode,
    )
}

private fun DisposableEffectScope.restoreStatusBar(
    window: Window,
    statusBarColor: Int,
    contrastEnforced: Boolean?,
    controller: androidx.core.view.WindowInsetsControllerCompat,
    lightStatusBars: Boolean,
    cutoutMode: Int,
): DisposableEffectResult = onDispose {
    controller.isAppearanceLightStatusBars = lightStatusBars
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window.attributes = window.attributes.apply { layoutInDisplayCutoutMode = cutoutMode }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && contrastEnforced != null) {
        window.isStatusBarContrastEnforced = contrastEnforced
    }
    // The statusBarColor setter is deprecated on newer API levels, and the suppression covers only
    // this assignment.
    @Suppress("DEPRECATION")
    run { window.statusBarColor = statusBarColor }
    androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, true)
}

@Composable
fun ShoppingDetailSystemBarsEffect() {
    // Walk up the view hierarchy until the hosting dialog's window is found.
    var parent: ViewParent? = LocalView.current.parent
    // The loop stops at the first parent that provides a dialog window.
    var found: Window? = null
    while (parent != null && found == null) {
        found = (parent as? DialogWindowProvider)?.window
        parent = parent.parent
    }
    // Outside a dialog nothing is changed and no effect is registered.
    val dialogWindow = found ?: return
    // Luminance below 0.5 counts as dark; black at 0 gives dark, white at 1 gives light.
    val darkTheme = MaterialTheme.colorScheme.surface.luminance() < 0.5f

    DisposableEffect(dialogWindow, darkTheme) {
        enableEdgeToEdgeStatusBar(
            window = dialogWindow,
            darkTheme = darkTheme,
            scope = this,
        )
    }
}
