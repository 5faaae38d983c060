package com.bravador.ai.home.webbrowser

/**
 * The portal page's decision for one navigation or pop-up (AndroidHomePortalWebView's handleNavigation),
 * written from its use there. Its current-tab case is the package's OpenCurrentNativeTab.
 */
sealed interface HomeWebBrowserAction {
    data object AllowPortalResource : HomeWebBrowserAction
    data class OpenNewNativeTab(val url: String) : HomeWebBrowserAction
    data class OpenExternalUrl(val url: String) : HomeWebBrowserAction
    data class RejectNavigation(val reason: String) : HomeWebBrowserAction
}
