/*
 * Watches keyboard visibility and web-view focus as snapshot state and hands each changed pair to
 * a collapse collector together with the focus delegate.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import com.bravador.ai.homev2.layout.WebViewFocusTracker

private fun imeAndFocusPair(
    insets: WindowInsets,
    density: Density,
    browserFocus: WebViewFocusTracker?,
    pageAllowed: Boolean
): Pair<Boolean, Boolean> {
    // Any positive bottom inset counts as the keyboard showing; zero means hidden.
    val imeVisible = insets.getBottom(density) > 0
    // A null tracker or a page that is not allowed yields false.
    val webFocused = browserFocus?.webViewFocused?.value == true && pageAllowed
    return Pair(imeVisible, webFocused)
}

internal suspend fun collectImeAndFocus(
    insets: WindowInsets,
    density: Density,
    browserFocus: WebViewFocusTracker?,
    pageAllowed: Boolean,
    input: HomeV2InputState,
    focusDelegate: State<HomeV2Focus>
) {
    snapshotFlow { imeAndFocusPair(insets, density, browserFocus, pageAllowed) }
        .collect(HomeV2BrowserCollapseCollector(input, pageAllowed, focusDelegate))
}
