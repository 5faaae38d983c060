/*
 * Runs one of ten actions on target, chosen by mode, and returns that action's result: Unit for
 * side effects, a Boolean, a Float, a WebView or null. target is cast to the type each mode needs,
 * so a mismatched target throws; only modes 3 and 5 accept a null target.
 */
package com.bravador.ai

import android.view.Window
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.focus.FocusManager
import app.home.state.SelectedAction
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.BrowserController
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.webview.WebViewCleanup
import kotlin.jvm.internal.Ref

class DeferredActionRunner(
    val target: Any?,
    val mode: Int
) : () -> Any? {
    override fun invoke(
        ): Any? {
        return when (mode) {
            0 -> MainActivity.markSplashDismissed(
                target as Ref.BooleanRef
            )

            1 -> appendExceptionName(
                "web script execution failed errorType=",
                target as Exception
            )

            2 -> {
                val browserWebView = target as HomeV2BrowserWebView
                // Hands back the WebView only while it is not destroyed, so callers get null
                // instead of a dead view.
                if (!WebViewCleanup.isDestroyed(
                        browserWebView
                    )
                ) browserWebView else null
            }

            3 -> {
                with(target as Window?) {
                    // A null window is skipped; otherwise dimming behind it and window animations
                    // are both switched off.
                    if (this != null) {
                        setDimAmount(0.0f)
                        setWindowAnimations(0)
                    }
                }
                Unit
            }

            4 -> {
                (target as FocusManager).clearFocus(true)
                Unit
            }

            5 -> with(target as MotionDurationScale?) {
                // True only when a scale exists and animations are disabled (factor 0); a missing
                // scale counts as false.
                this != null && this.scaleFactor == 0.0f
            }

            6 -> {
                (target as BrowserSettingsLauncher).openBrowserSettings()
                Unit
            }

            @Suppress("UNCHECKED_CAST")
            7 -> (target as Animatable<Float, *>).value

            8 -> {
                (target as BrowserController).performAction()
                Unit
            }

            else -> {
                val browser = target as HomeV2LiveBrowserPort
                // Nothing happens unless commandGate allows it; activeTabId is read only after the
                // new random-id tab state has been applied and selection mode ended.
                if (browser.commandGate()) {
                    browser.beforeCommand()
                    browser.applyTabStateWithDefaults(HomeWebBrowserState.addTabWithRandomId(browser.tabState))
                    browser.selectionActive = false
                    browser.eventSink(SelectedAction(browser.activeTabId))
                }
                Unit
            }
        }
    }
}
