/*
 * Drives browser collapse and keyboard restore behaviour for the home input state from Compose. It
 * collects several state flows and derives whether an HTTP browser session is open in web mode,
 * then calls refreshBrowserCollapse whenever any of those values change.
 * HomeV2BrowserIdleTimerEffect waits for the collapse controller to go idle for the current
 * generation and then calls collapseBrowserOnIdle. A second launched effect calls
 * restoreKeyboardAfterResize when keyboard insets, density, viewport, session flag or send status
 * change. A SwitchLambda of kind 1 runs inside a DisposableEffect, keeps the controller's resumed
 * flag in step with the lifecycle and removes its observer on dispose.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.layout.LocalViewportAnchor
import app.home.state.BrowserAction

@Suppress("UNCHECKED_CAST")
@Composable
fun HomeV2InputState.HomeV2BrowserCollapseEffects() {
    val inputMode by inputMode.collectAsState()
    val session by currentSession.collectAsState()
    val sendState by sendState.collectAsState()
    val pendingResourceIds by pendingResourceIds.collectAsState()
    val resourceHint by inputPhase.collectAsState()
    val errorHint by error.collectAsState()
    val isPageTranslated by enabledState.collectAsState()
    // Reads the delegated session value once into a local, so every check below sees the same
    // snapshot.
    val currentSession = session
    val activeBrowserUrl = currentSession?.browser?.url.orEmpty()
    // True only when all three hold: web input mode, browser content, and a URL for which
    // getHttpHost is not null. A null session gives an empty URL string here.
    val hasHttpBrowserSession = inputMode == HomeV2InputMode.Web &&
        currentSession?.content is BrowserAction &&
        activeBrowserUrl.getHttpHost() != null

    // Any change to these keys cancels the running coroutine and starts a new one, so
    // refreshBrowserCollapse runs again after each change.
    LaunchedEffect(
        this@HomeV2BrowserCollapseEffects,
        isPageTranslated,
        hasHttpBrowserSession,
        sendState,
        pendingResourceIds,
        resourceHint,
        errorHint,
    ) {
        refreshBrowserCollapse()
    }

    HomeV2BrowserIdleTimerEffect(
        collapseController,
        this@HomeV2BrowserCollapseEffects::collapseBrowserOnIdle,
    )

    val currentView = LocalViewportAnchor.current
    val imeInsets = WindowInsets.ime
    val density = LocalDensity.current
    val inputLifecycleOwner = LocalLifecycleOwner.current

    // Restarts whenever the keyboard insets, density, viewport or send status change.
    LaunchedEffect(
        this@HomeV2BrowserCollapseEffects,
        imeInsets,
        density,
        currentView,
        hasHttpBrowserSession,
        sendState.status,
    ) {
        restoreKeyboardAfterResize(
            imeInsets,
            density,
            currentView,
            hasHttpBrowserSession,
            this@HomeV2BrowserCollapseEffects,
            sendState,
        )
    }

    // Keying remember on the state and the lifecycle owner keeps the same function object across
    // recompositions. When either key changes, the DisposableEffect disposes, which removes the
    // old observer, and then registers a new one.
    val processBoundary = remember(this@HomeV2BrowserCollapseEffects, inputLifecycleOwner) {
        SwitchLambda(1, this@HomeV2BrowserCollapseEffects, inputLifecycleOwner)
    }
    DisposableEffect(
        this@HomeV2BrowserCollapseEffects,
        inputLifecycleOwner,
        effect = processBoundary as DisposableEffectScope.() -> DisposableEffectResult,
    )
}

@Composable
fun HomeV2BrowserIdleTimerEffect(
    runtime: HomeV2BrowserCollapseController,
    onTimedOut: () -> Unit,
) {
    // Reading the value below subscribes this composable to generation changes. A new generation
    // re-keys the LaunchedEffect, which cancels the pending awaitIdle.
    val generationState = runtime.generationStateFlow.collectAsState()
    // Holds the newest callback, so a changed lambda is picked up without restarting the idle
    // wait.
    val latestOnTimedOut = rememberUpdatedState(onTimedOut)
    val generation = generationState.value
    LaunchedEffect(runtime, generation) {
        runtime.awaitIdle(generationState.value)
        latestOnTimedOut.value()
    }
}
