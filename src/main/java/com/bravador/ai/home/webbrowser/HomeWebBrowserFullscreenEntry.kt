/*
 * Bundles a full-screen view with its owner id and optional WebChromeClient callback.
 */
package com.bravador.ai.home.webbrowser

import android.view.View
import android.webkit.WebChromeClient

internal data class HomeWebBrowserFullscreenEntry(
    val ownerId: String,
    val content: View,
    val callback: WebChromeClient.CustomViewCallback?
)
