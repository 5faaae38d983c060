/*
 * Routes many small UI callbacks through one function type. A ModalActionHandler pairs an object
 * captured at creation with a case number, and each call casts both that object and the incoming
 * argument to the types its case expects, so a mismatched pairing throws ClassCastException. Cases
 * 0 and 10 return new values, case 2 returns whatever MainActivity.onPermissionResult returns, and
 * every other case, including the fallback that dispatches a string through
 * PendingActionDispatcher for any index outside 0 to 11, returns Unit after a side effect.
 */
package com.bravador.ai

import android.content.SharedPreferences
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.IntOffset
import com.bravador.ai.home.AppIconMenuOption
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.home.webbrowser.HomeWebBrowserFullscreenEntry
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState
import com.bravador.ai.home.webbrowser.HomeWebBrowserUtils
import com.bravador.ai.home.webbrowser.PendingActionDispatcher
import com.bravador.ai.home.webbrowser.PreviewTransform
import com.bravador.ai.home.webbrowser.WebBrowserState
import com.bravador.ai.referral.CouponReferralNavigationState
import kotlin.math.roundToInt

/**
 * Shared one-argument callback; [caseIndex] selects which action runs on [captured].
 */
class ModalActionHandler(val captured: Any?, val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val request = captured as AndroidHomeWebBrowserDownloadRequest
                val settings = value as HomeWebBrowserSettingsState
                // Builds a copy of the settings whose downloads come from updateDownloadStatus
                // with the request id and Cancelled; the settings passed in are not modified.
                settings.copy(
                    downloads = HomeWebBrowserUtils.updateDownloadStatus(
                        settings.downloads,
                        request.id,
                        HomeWebBrowserDownloadStatus.Cancelled,
                    ),
                )
            }
            1 -> {
                val cache = captured as TabWebViewCache
                // A null value clears the fullscreen entry.
                cache.fullscreenEntry.value = value as HomeWebBrowserFullscreenEntry?
                Unit
            }
            2 -> MainActivity.onPermissionResult(captured as MainActivity, value as Boolean)
            3 -> {
                (captured as MutableFloatState).floatValue = value as Float
                Unit
            }
            4 -> {
                val prefs = captured as SharedPreferences
                // apply() updates the preferences in memory at once and writes to disk in the
                // background, so the caller is not blocked.
                prefs.edit().putInt("bravador.webTranslation.language.v1", value as Int).apply()
                Unit
            }
            5 -> {
                val browserState = captured as WebBrowserState
                browserState.referralNavigation.value = value as CouponReferralNavigationState?
                Unit
            }
            6 -> {
                val option = captured as AppIconMenuOption
                val receiver = value as SemanticsPropertyReceiver
                receiver.contentDescription = option.label
                // The state description is one of two fixed strings, picked by option.selected.
                receiver.stateDescription = if (option.selected) "\u5df2\u9009\u62e9" else "\u672a\u9009\u62e9"
                Unit
            }
            7 -> {
                (captured as OpenUrlCallback).invoke(value as String)
                Unit
            }
            8 -> {
                val animatable = captured as Animatable<*, *>
                val scope = value as GraphicsLayerScope
                // Animatable's value is generic, so it is read as a Number and converted; an Int 1
                // becomes alpha 1f.
                scope.alpha = (animatable.value as Number).toFloat()
                Unit
            }
            9 -> {
                val navigator = captured as BrowserSettingsNavigator
                navigator.openSettingsPage(value as AndroidBrowserSettingsPage)
                Unit
            }
            10 -> {
                val rect = captured as Rect
                // The value is ignored; the rect's top-left is rounded to whole pixels, so left
                // 12.6 and top 3.4 give IntOffset(13, 3).
                IntOffset(rect.left.roundToInt(), rect.top.roundToInt())
            }
            11 -> {
                val transform = captured as PreviewTransform?
                val scope = value as GraphicsLayerScope
                // With the origin at the top-left, scale and translation apply from the corner. A
                // null transform changes only the origin and alpha, and alpha is forced to 1 on
                // every call.
                scope.transformOrigin = TransformOrigin(0f, 0f)
                if (transform != null) {
                    scope.scaleX = transform.scaleX
                    scope.scaleY = transform.scaleY
                    scope.translationX = transform.translationX
                    scope.translationY = transform.translationY
                }
                scope.alpha = 1f
                Unit
            }
            else -> {
                (captured as PendingActionDispatcher).dispatch(value as String)
                Unit
            }
        }
    }
}
