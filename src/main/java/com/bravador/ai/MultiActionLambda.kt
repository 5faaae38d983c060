/*
 * Two-argument callback that dispatches on kind and casts target to the type each branch expects.
 * Kind 0 captures a WebView bitmap for a tab, kind 1 sets a loading flag, kind 2 renders a login
 * entry as a composable slot, and kind 3 forwards scroll samples only when certain conditions
 * hold. Any other kind stores or removes a tab screenshot. A target or argument of the wrong type
 * throws ClassCastException, and every branch returns Unit.
 */
package com.bravador.ai

import android.graphics.Bitmap
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import com.bravador.ai.referral.CouponReferralLoginEntry
import com.bravador.ai.home.webbrowser.HomeBrowserScrollSample
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import app.home.state.ScrolledAction

class MultiActionLambda(
    val target: Any,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override operator fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (String, Bitmap) -> Unit
                val tabId = p0 as String
                val webView = p1 as WebView
                // When captureWebViewBitmap returns null the callback is skipped, so it only ever
                // receives non-null bitmaps.
                captureWebViewBitmap(webView)?.let { callback(tabId, it) }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val isLoading = target as MutableState<Boolean>
                // These casts only check the argument types; the values are otherwise ignored, and
                // the flag is always set to true.
                p0 as WebView
                p1 as Boolean
                isLoading.value = true
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onRequestLogin = target as () -> Unit
                val content: @Composable () -> Unit = {
                    CouponReferralLoginEntry(
                        modifier = Modifier.withStatusBarsPadding(),
                        onRequestLogin = onRequestLogin,
                    )
                }
                // Here p0 is the Composer and p1 the change flags of the composable slot.
                @Suppress("UNCHECKED_CAST")
                val slot = content as (Composer, Int) -> Unit
                slot(p0 as Composer, p1 as Int)
            }
            3 -> {
                val port = target as HomeV2LiveBrowserPort
                val tabId = p0 as String
                val metrics = p1 as HomeBrowserScrollSample
                // All four conditions must hold: the port is scrolling, the gate allows a command,
                // the sample belongs to the port's current tab, and that active tab exists and is
                // not a new tab. A null active tab fails the check.
                if (
                    port.scrolling &&
                    port.commandGate() &&
                    tabId == port.tabState.tabId &&
                    port.tabState.activeTab()?.isNewTab == false
                ) {
                    port.eventSink(ScrolledAction(viewKey = tabId, metrics = metrics))
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val screenshotStore = target as SnapshotStateMap<String, Bitmap>
                val tabId = p0 as String
                // A null screenshot removes the tab's entry, so the map only holds tabs that have
                // a current bitmap.
                val screenshot = p1 as Bitmap?
                if (screenshot != null) {
                    screenshotStore[tabId] = screenshot
                } else {
                    screenshotStore.remove(tabId)
                }
            }
        }
        return Unit
    }
}
