/*
 * Holds the browser's current navigation state as observable Compose state, plus a set of
 * replaceable handler functions for the toolbar and menu actions. reset() clears the state and
 * installs a new set of handlers.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.DefaultAction
import com.bravador.ai.chat.ChatLambda
import com.bravador.ai.referral.CouponReferralNavigationState

class WebBrowserState {
    /**
     * Compose state, so composables that read it recompose when it changes.
     */
    val current = mutableStateOf<CouponReferralNavigationState?>(null)
    /**
     * Starting handlers. Each field is a var, so callers can swap in their own behaviour.
     */
    var onBack: (Any?, Any?, Any?) -> Any? = HomeWebBrowserLambda6(1)
    var onForward: (Any?, Any?) -> Any? = HomeWebBrowserLambda7(3)
    var onReload: (Any?, Any?, Any?) -> Any? = HomeWebBrowserLambda6(3)
    var onStop: (Any?, Any?) -> Any? = HomeWebBrowserLambda7(4)
    var onHome: (Any?, Any?) -> Any? = HomeWebBrowserLambda7(10)
    var onNewTab: () -> Any? = DefaultAction(1)
    var onCloseTab: (Any?) -> Any? = HomeWebBrowserLambda(16)
    var onSearch: (Any?, Any?) -> Any? = HomeWebBrowserLambda7(5)
    var onShare: (Any?, Any?) -> Any? = HomeWebBrowserLambda7(6)
    var onBookmark: (Any?) -> Any? = HomeWebBrowserLambda(17)
    var onHistory: (Any?) -> Any? = HomeWebBrowserLambda(12)
    var onDownloads: (Any?) -> Any? = ChatLambda(13)
    var onSettings: (Any?) -> Any? = HomeWebBrowserLambda(13)
    var onMenu: (Any?, Any?) -> Any? = HomeWebBrowserLambda7(2)
    var onDismiss: (Any?, Any?, Any?) -> Any? = HomeWebBrowserLambda6(2)
    var onResult: (Any?) -> Any? = HomeWebBrowserLambda(14)
    /**
     * Reads through the Compose state, so a composable that calls this getter also subscribes to
     * changes.
     */
    val currentState: CouponReferralNavigationState? get() = current.value

    /**
     * Only onHome, onNewTab and onDownloads get the same values as at construction. Every other
     * handler is set to a different variant, so a reset instance does not match a freshly built
     * one.
     */
    fun reset() {
        current.value = null
        onBack = HomeWebBrowserLambda6(0)
        onForward = HomeWebBrowserLambda7(8)
        onReload = HomeWebBrowserLambda6(5)
        onStop = HomeWebBrowserLambda7(9)
        onHome = HomeWebBrowserLambda7(10)
        onNewTab = DefaultAction(1)
        onCloseTab = HomeWebBrowserLambda(10)
        onSearch = HomeWebBrowserLambda7(0)
        onShare = HomeWebBrowserLambda7(1)
        onBookmark = HomeWebBrowserLambda(11)
        onHistory = HomeWebBrowserLambda(15)
        onDownloads = ChatLambda(13)
        onSettings = HomeWebBrowserLambda(18)
        onMenu = HomeWebBrowserLambda7(7)
        onDismiss = HomeWebBrowserLambda6(4)
        onResult = HomeWebBrowserLambda(19)
    }
}
