package com.bravador.ai.homev2.container

import android.os.Build
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Static local: defaults to false where no provider is set, and a changed value recomposes the
 * whole subtree below the provider.
 */
val LocalWindowBlur = staticCompositionLocalOf { false }

/**
 * Enables blur behind the window when requested and restores the original
 * blur flag when the effect is disposed.
 */
private fun DisposableEffectScope.applyBlurBehind(window: Window?, blur: Boolean): DisposableEffectResult {
    // Captured before any flag is added, so disposal knows whether the blur flag was already set.
    val originalFlags = window?.attributes?.flags ?: 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && blur && window != null) {
        window.addFlags(FLAG_BLUR_BEHIND)
        // Reassigning the attributes is what pushes the new radius to the window; mutating the
        // object alone does not.
        window.attributes = window.attributes.apply { blurBehindRadius = 24 }
    }
    return onDispose {
        // Skipped when blur was never requested, so the flags are untouched; otherwise only the
        // blur flag is cleared, unless it was already set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && blur) {
            if ((originalFlags and FLAG_BLUR_BEHIND) == 0) window?.clearFlags(FLAG_BLUR_BEHIND)
        }
    }
}

/**
 * Material alpha for the page-owned question surface: 0.96 when the hosting
 * dialog window supports cross-window blur (which is then enabled), 1 otherwise.
 */
@Composable
fun homeV2PageQuestionMaterialAlpha(): Float {
    val view = LocalView.current
    // Outside a dialog window this is null, and blur stays off.
    val dialogWindow = (view.parent as? DialogWindowProvider)?.window
    val windowManager = view.context.getSystemService(WindowManager::class.java)
    val isBlurSupported = dialogWindow != null &&
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
        windowManager?.isCrossWindowBlurEnabled == true
    // Keyed on window and support, so the old blur is undone before it is reapplied to a new
    // window.
    DisposableEffect(dialogWindow, isBlurSupported) {
        applyBlurBehind(dialogWindow, isBlurSupported)
    }
    // The slightly translucent surface lets the blur behind show through.
    return if (isBlurSupported) 0.96f else 1f
}

/**
 * Full-width box of the given height that is padded for the IME.
 */
@Composable
fun HomeV2PageQuestionViewport(
    height: Dp,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // imePadding comes after height, so the IME inset shrinks the content area inside the fixed
    // height.
    Box(
        modifier = modifier.fillMaxWidth().height(height).imePadding(),
        contentAlignment = Alignment.TopStart,
        content = content
    )
}
