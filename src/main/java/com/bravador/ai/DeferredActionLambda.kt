/*
 * Six deferred UI actions sit behind one no-argument function, chosen by caseIndex. The four
 * untyped arguments are cast to whatever the chosen case expects, so a mismatched argument throws
 * ClassCastException only when the action runs. The actions are: launching deep-link handling,
 * toggling a bookmark, closing or going back in a referral page, finishing or raising flags,
 * resetting state, and toggling the browser panel. Every case returns Unit.
 */
package com.bravador.ai

import android.content.Context
import android.webkit.WebView

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bravador.ai.analyze.AnalyticsTracker
import com.bravador.ai.chat.LinkUtils
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.webbrowser.BookmarkListState
import com.bravador.ai.home.webbrowser.WebBrowserPanelState
import com.bravador.ai.referral.ReferralLaunch
import com.bravador.ai.referral.ReferralRouter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Any caseIndex other than 0 to 4 runs the last branch.
 */
class DeferredActionLambda(val arg0: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?, val caseIndex: Int) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST", "LocalVariableName")
    override fun invoke(): Any? {
        when (caseIndex) {
            // The coroutine is only launched here. invoke returns before the deep-link work
            // finishes.
            0 -> {
                (arg0 as CoroutineScope).launch(
                    block =
                    `MainActivityKt$BravadorApp$14$6$1$14$1$1$1`(
                        arg1 as com.bravador.ai.deeplink.DeepLinkHandler,
                        arg2 as com.bravador.ai.deeplink.DeepLinkTarget,
                        arg3 as Context,
                        null
                    ) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            1 -> {
                val `$currentDeferredUrl` = arg0 as String?
                AnalyticsTracker.trackEvent(28, "toggle_bookmark", "current_page_menu", null, null, null)
                val pageUrl = `$currentDeferredUrl` ?: ""
                val bookmarks = ((arg3 as MutableState<*>).value as BookmarkListState).bookmarks
                val domain = LinkUtils.normalizeUrl(pageUrl)
                // Folders are skipped, and a null normalized URL always counts as not bookmarked.
                // When the page is bookmarked, arg1 receives the page URL. Otherwise arg2 runs
                // with no argument.
                val isBookmarked = domain != null && bookmarks.any { !it.isFolder && kotlin.text.v.d0(it.url, domain) }
                if (isBookmarked) {
                    (arg1 as Function1<Any?, Any?>).invoke(pageUrl)
                } else {
                    (arg2 as Function0<Any?>).invoke()
                }
                return Unit
            }
            2 -> {
                val map = arg0 as Map<*, *>
                val htab = arg1 as HomeTab
                val rp = arg2 as ReferralLaunch
                val state = arg3 as State<*>
                // The WebView is looked up by the tab's id and may be absent.
                val wv = map[htab.id] as WebView?
                if (rp.entry == "home") {
                    ReferralRouter.handleLink(
                        "exampleapp://www.app.example/mobile/v1/coupon-referral/open?action=close",
                        wv?.getUrl(), true, true, referralSource(state), null, IndexedLambda(14)
                    )
                } else if (wv != null) {
                    // The optional chaining makes the script do nothing on a page that lacks the
                    // bridge object.
                    wv.evaluateJavascript("window.__bravadorReferralNativeNavigation?.back?.()", null)
                }
                return Unit
            }
            3 -> {
                val onFinish = arg0 as Function0<Any?>
                // When arg1 is true the finish callback runs. Otherwise both flags are raised and
                // nothing finishes.
                if ((arg1 as MutableState<Boolean>).value) {
                    onFinish.invoke()
                } else {
                    (arg2 as MutableState<Boolean?>).value = true
                    (arg3 as MutableState<Boolean?>).value = true
                }
                return Unit
            }
            4 -> {
                // The three states are cleared only while arg0 is false. When arg0 is true,
                // nothing changes.
                if (!(arg0 as MutableState<Boolean>).value) {
                    (arg1 as MutableState<Any?>).value = null
                    (arg2 as MutableState<Boolean?>).value = false
                    (arg3 as MutableState<Any?>).value = null
                }
                return Unit
            }
            else -> {
                val webm = arg0 as WebBrowserPanelState
                val htab = arg1 as HomeTab
                val onFinish = arg2 as Function0<Any?>
                // When the panel is active, the tab id is stored before finishing. Otherwise the
                // panel's open state is flipped: open becomes closed, and closed becomes open.
                if (webm.isActive.value as Boolean) {
                    (arg3 as MutableState<Any?>).value = htab.id
                    onFinish.invoke()
                } else if (webm.isOpen()) {
                    webm.setOpen(false)
                } else {
                    webm.open()
                }
                return Unit
            }
        }
    }
}
