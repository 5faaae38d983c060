/*
 * Hosts the home input surface. KeyboardSurface creates viewport-size state, a web view focus
 * tracker and a glass layer offset, and starts keyboard observation in a launched effect. It then
 * exposes these through composition locals and hands all rendering to HomeV2InputComposable.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import com.bravador.ai.chat.skills.ChatSkillsCallback
import com.bravador.ai.homev2.input.HomeV2InputComposable
import com.bravador.ai.homev2.input.HomeV2InputLocal.LocalHomeV2Input
import com.bravador.ai.homev2.input.HomeV2WebSearchGlass.LocalGlassOffset
import com.bravador.ai.homev2.input.InputUiState
import com.bravador.ai.homev2.input.LayerOffsetHolder

/**
 * Without a providing KeyboardSurface, readers get a separate ViewportSizeState with zero size and
 * not visible.
 */
internal val LocalKeyboardSurfaceState = staticCompositionLocalOf<ViewportSizeState> {
    ViewportSizeState()
}

@Composable
internal fun KeyboardSurface(
    modifier: Modifier,
    visible: Boolean,
    browserContent: @Composable BoxScope.() -> Unit,
    imeInsets: WindowInsets = WindowInsets.ime,
    focusState: InputUiState,
    content: @Composable BoxScope.() -> Unit,
) {
    // Remembered without keys, so the effects and locals below share the same state and tracker
    // across recompositions.
    val keyboardSurface = remember { ViewportSizeState() }
    val webViewFocusTracker = remember { WebViewFocusTracker() }
    val view = LocalView.current
    val density = LocalDensity.current
    val glassLayer = rememberGraphicsLayer()
    // Rebuilt only when the graphics layer changes.
    val glassOffset = remember(glassLayer) { LayerOffsetHolder(glassLayer) }
    // Recreated when the insets or input state change, so it always wraps the current pair.
    val searchInputInsets = remember(imeInsets, focusState) { HomeV2SearchInputInsets(imeInsets, focusState) }
    // The returned ChatSkillsCallback is disposed when the view or tracker changes or the surface
    // leaves composition.
    DisposableEffect(view, webViewFocusTracker) { ChatSkillsCallback(view, webViewFocusTracker) }
    // Restarted whenever the insets, density or input state change; the tracker, view and size
    // state are remembered, so they are not keys.
    LaunchedEffect(imeInsets, density, focusState) { observeKeyboardSurface(imeInsets, density, focusState, webViewFocusTracker, view, keyboardSurface) }
    // Descendants read this same size state and tracker; localViewportAnchor is given the focus
    // tracker.
    CompositionLocalProvider(
        LocalKeyboardSurfaceState provides keyboardSurface,
        localViewportAnchor provides webViewFocusTracker,
        LocalHomeV2Input provides focusState,
        LocalGlassOffset provides glassOffset,
    ) { HomeV2InputComposable(modifier, focusState, keyboardSurface, glassOffset, visible, webViewFocusTracker, imeInsets, browserContent, searchInputInsets, content) }
}
