/*
 * Applies text to the input in the way mode selects: mode 0 returns a copy of a settings state
 * without the downloads whose id equals text, mode 3 loads text as a URL into a WebView, and every
 * other mode sets text as a semantics content description and returns Unit. Each mode casts the
 * input to the type it needs, so a mismatched input throws ClassCastException.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState
import com.bravador.ai.webview.AndroidBravadorWebViewSession

class ContentDescriptionAction(
    val text: String,
    val mode: Int
) : (Any?) -> Any {
    override fun invoke(
        input: Any?
    ): Any = when (mode) {
        0 -> (input as HomeWebBrowserSettingsState).copy(
            downloads = input.downloads.filterNot { it.id == text }
        )

        1 -> {
            (input as SemanticsPropertyReceiver).contentDescription = text
            Unit
        }

        2 -> {
            (input as SemanticsPropertyReceiver).contentDescription = text
            Unit
        }

        3 -> {
            with(
                input as WebView
            ) {
                // The tag holds the last URL loaded through here, so invoking again with the same
                // text skips a reload.
                if (tag != text) {
                    tag = text
                    AndroidBravadorWebViewSession.loadUrlWithHeaders(
                        this,
                        text,
                        emptyMap(),
                        false
                    )
                }
            }
            Unit
        }

        else -> {
            (input as SemanticsPropertyReceiver).contentDescription = text
            Unit
        }
    }
}
