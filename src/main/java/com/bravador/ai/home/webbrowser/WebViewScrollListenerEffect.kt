/*
 * Runs updateWebViewScrollState on every scroll of a web view for as long as a Compose disposable
 * effect lives. On start it reads the current view, registers a tree-observer scroll listener and
 * runs one update directly. It then returns a disposer that cancels any job the updates left and
 * unregisters the listener.
 */
package com.bravador.ai.home.webbrowser

import android.view.ViewTreeObserver
import android.webkit.WebView
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Disposable effect that keeps the scroll-dependent state in sync with the current web view:
 * it updates once immediately and again on every scroll change until disposed.
 */
internal class WebViewScrollListenerEffect(
    val webViewState: MutableState<WebView?>,
    val isEnabled: Boolean,
    val isVisible: Boolean,
    val coroutineScope: CoroutineScope,
    val offsetState: MutableState<Any?>,
    val windowInsets: WindowInsets,
    val density: Density,
    val thresholdPx: Int,
    val topBarState: State<Any?>,
    val bottomBarState: State<Any?>,
    val addressBarState: State<Any?>,
    val scrollState: State<Any?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The view is captured once. The listener stays on this view until disposed, even if the
        // state later holds another one.
        val view = webViewState.value
        // Shared by every update call and the disposer. The disposer cancels its content only when
        // that content is a Job.
        val scrollStateRef = Ref.ObjectRef<Any?>()
        val listener = ViewTreeObserver.OnScrollChangedListener {
            updateWebViewScrollState(
                scrollStateRef, view, isEnabled, isVisible, coroutineScope, offsetState, windowInsets, density,
                thresholdPx, topBarState, bottomBarState, addressBarState, scrollState
            )
        }
        // With no view, nothing is registered, but the direct update below still runs with a null
        // view.
        val viewTreeObserver = view?.viewTreeObserver
        viewTreeObserver?.addOnScrollChangedListener(listener)
        updateWebViewScrollState(
            scrollStateRef, view, isEnabled, isVisible, coroutineScope, offsetState, windowInsets, density,
            thresholdPx, topBarState, bottomBarState, addressBarState, scrollState
        )
        return scope.onDispose {
            (scrollStateRef.element as? Job)?.cancel()
            // Removing a listener from a dead observer throws, so the listener is removed only
            // while the observer is still alive.
            if (viewTreeObserver != null && viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnScrollChangedListener(listener)
            }
        }
    }
}
