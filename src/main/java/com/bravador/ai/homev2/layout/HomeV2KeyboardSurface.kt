/*
 * Watches the IME bottom inset together with search-session flags. On each change it updates the
 * session's pinned, expanded and dismissed state, pushes the inset into web views that use the
 * visual viewport, and raises the geometry visibility flag. collectLatest cancels the pending
 * delay whenever a new value arrives, so the flag falls back to false only after the inset has
 * held steady for 72 ms.
 */
package com.bravador.ai.homev2.layout

import android.view.View
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import com.bravador.ai.homev2.input.InputUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeKeyboardSurface(
    ime: WindowInsets,
    density: Density,
    searchSession: InputUiState?,
    browserFocus: WebViewFocusTracker,
    view: View,
    geometry: ViewportSizeState,
) {
    var previousBottomInset: Int? = null
    // The Triple is ignored when collected; reading it here lets changes to those session values
    // trigger a new emission.
    val geometryInputs = snapshotFlow {
        Pair(
            ime.getBottom(density),
            Triple(
                searchSession?.isVisible,
                searchSession?.isFocused,
                searchSession?.dismissed?.value,
            ),
        )
    }
    geometryInputs.collectLatest { (bottomInset, _) ->
        searchSession?.let { session ->
            // Keyboard is closing while the search input is shown but unfocused: pin the last inset.
            if (session.isVisible && !session.isFocused && session.currentSelectedIndex == null && !session.dismissed.value && bottomInset < session.index.intValue ) {
                // For example, an inset falling to 300 below a stored 800 pins selectedIndex at
                // 800.
                session.selectedIndex.value = session.index.intValue
                session.setExpanded(true)
            }
            // A keyboard rising above the stored value with no suggestion collapses the session
            // and marks it dismissed.
            if (session.currentSelectedIndex != null &&
                session.expanded.value &&
                session.currentSuggestion == null &&
                bottomInset > session.index.intValue && !session.isFocused
            ) {
                session.setExpanded(false)
                session.dismissed.value = true
            }
            // Stored only after both checks so that they compare against the previous inset.
            session.index.intValue = bottomInset
            if (bottomInset == 0) session.focused.value = false
            // Parsed as bottomInset >= (currentSelectedIndex ?: 0); the pin clears only when the
            // inset is positive.
            if (session.dismissed.value && bottomInset >= session.currentSelectedIndex ?: 0) {
                if (bottomInset > 0) {
                    session.selectedIndex.value = null
                    session.dismissed.value = false
                }
            }
        }
        browserFocus.updateFocus(view.rootView.findFocus())
        browserFocus.registeredViews.keys
            .filterIsInstance<HomeV2BrowserWebView>()
            .forEach { webView ->
                if (webView.usesVisualViewport &&
                    webView.imeInsetOverride != bottomInset
                ) {
                    webView.imeInsetOverride = bottomInset.coerceAtLeast(0)
                    webView.reapplyWindowInsets()
                }
            }
        // The first emission only seeds previousBottomInset, so it never raises the flag.
        previousBottomInset
            ?.takeIf { previous ->
                previous != bottomInset
            }
            ?.let {
                geometry.isVisibleState.value = true
            }
        previousBottomInset = bottomInset
        // Cleared again once the inset has stopped changing for a short while.
        delay(72L)
        geometry.isVisibleState.value = false
    }
}
