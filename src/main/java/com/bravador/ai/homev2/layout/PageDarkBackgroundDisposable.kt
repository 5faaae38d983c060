/*
 * On dispose, clears the page's dark-background callback only while it is still this listener
 * instance, leaving any newer registration in place.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.runtime.DisposableEffectResult

internal class PageDarkBackgroundDisposable(
    private val page: HomeV2BrowserWebView?,
    private val listener: (Boolean?) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        if (page != null && page.onPageDarkBackgroundChanged === listener) {
            page.onPageDarkBackgroundChanged = null
        }
    }
}
