/*
 * Undoes a fullscreen overlay when a Compose effect is disposed. It removes the custom view and
 * its container from the decor, then puts back the bar behavior and status and navigation bar
 * visibility recorded before the overlay was shown. Finally it sets light or dark bar icons from
 * the theme value at dispose time.
 */
package com.bravador.ai.home.webbrowser

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class FullscreenOverlayDisposable(
    private val customView: View,
    private val container: FrameLayout,
    private val decorContainer: ViewGroup,
    private val controller: WindowInsetsControllerCompat?,
    private val previousBehavior: Int?,
    private val statusBarsWereVisible: Boolean,
    private val navigationBarsWereVisible: Boolean,
    private val window: Window?,
    private val decorView: View?,
    private val currentIsDarkTheme: State<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // The identity checks skip removal when the view has moved to another parent or is already
        // detached, so disposing twice is harmless.
        if (customView.parent === container) {
            container.removeView(customView)
        }
        if (container.parent === decorContainer) {
            decorContainer.removeView(container)
        }
        // Without a controller, bar state is left as it is, but the appearance is still set below.
        controller?.let { windowInsetsController ->
            previousBehavior?.let { behavior -> windowInsetsController.systemBarsBehavior = behavior }
            if (statusBarsWereVisible) {
                windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
            } else {
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
            }
            if (navigationBarsWereVisible) {
                windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
            } else {
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
            }
        }
        // A missing window or decor view skips only the icon appearance step.
        val targetWindow = window ?: return
        val targetDecorView = decorView ?: return
        // The theme is read now rather than captured, so a theme change during fullscreen is
        // honoured; a dark theme gives light icons off.
        val isDarkTheme = currentIsDarkTheme.value
        WindowCompat.getInsetsController(targetWindow, targetDecorView).apply {
            isAppearanceLightStatusBars = !isDarkTheme
            isAppearanceLightNavigationBars = !isDarkTheme
        }
    }
}
