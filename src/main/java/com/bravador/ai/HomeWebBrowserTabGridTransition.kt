/*
 * Runs one animated swap between a browser tab and the tab grid, with each step tied to a
 * transition id so that a newer transition can cut this one off. It primes the progress, overlay
 * and chrome animatables and waits until the overlay is on screen. It then animates progress from
 * 0 to 1 and applies stateChange once, before, during or after that animation depending on
 * effectiveSwapDelay. When home chrome is restored it waits on a retirement gate, and plain
 * preview transitions also wait on a WebView handoff that gets whatever remains of a one-second
 * deadline. It ends by fading the chrome in, padding the time, and clearing the shared transition
 * state.
 */
package com.bravador.ai

import android.os.SystemClock
import android.webkit.WebView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeBrowserRetirementGate
import com.bravador.ai.home.webbrowser.awaitWebViewHandoff
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.homeWebBrowserTabGridTransition(
    transitionProgress: Animatable<Float, AnimationVector1D>,
    transitionOverlayAlpha: Animatable<Float, AnimationVector1D>,
    transitionChromeAlpha: Animatable<Float, AnimationVector1D>,
    transition: HomeWebBrowserTransition,
    transitionId: Long,
    usesHomeFade: Boolean,
    effectiveSwapDelay: Long,
    homeV2Port: HomeV2LiveBrowserPort,
    restoresHomeChrome: Boolean,
    overlayFirstDraw: MutableState<CompletableDeferred<Unit>?>,
    activeTransitionId: MutableState<Long>,
    activeTransition: MutableState<HomeWebBrowserTransition?>,
    transitionHiddenTabId: MutableState<String?>,
    gridFirstDraw: MutableState<CompletableDeferred<Unit>?>,
    stateChange: () -> Unit,
    transitionHidesHomeChrome: MutableState<Boolean>,
    managerRetirement: MutableState<HomeBrowserRetirementGate?>,
    webViews: SnapshotStateMap<String, WebView>,
    currentState: State<HomeWebBrowserState>,
    currentIsHostVisible: State<Boolean>,
    currentIsHostUnobscured: State<Boolean>
) {
    // Published through overlayFirstDraw so the overlay can complete it; session and home-fade
    // transitions suspend on it below.
    val previewReady : CompletableDeferred<Unit> = CompletableDeferred()
    overlayFirstDraw.value = previewReady
    transitionProgress.snapTo(targetValue = 0.0f)
    transitionOverlayAlpha.snapTo(targetValue = 1.0f)
    // Chrome starts fully visible for session transitions and hidden otherwise; plain transitions
    // fade it back in near the end.
    transitionChromeAlpha.snapTo(targetValue = if (transition.session) 1.0f else 0.0f)
    // snapTo suspends, so a newer transition may have started meanwhile; this and every later id
    // check return without touching shared state that now belongs to the newer run.
    if (activeTransitionId.value != transitionId) return
    activeTransition.value = transition
    val associatedTransition : HomeWebBrowserTab? = transition.conversation
    // Home fades hide no tab; otherwise the conversation tab id stays hidden until the abandon
    // branch or the final cleanup clears it.
    transitionHiddenTabId.value = if (usesHomeFade) null else associatedTransition?.id
    if (transition.session || usesHomeFade) {
        previewReady.await()
    } else {
        // Let two frames pass so the overlay is on screen before animating.
        withFrameNanos { }
        withFrameNanos { }
    }
    if (activeTransitionId.value != transitionId) return
    var deliveryComplete = false
    val easing : CubicBezierEasing = if (transition.session) {
        CubicBezierEasing(0.16f, 1.0f, 0.3f, 1.0f)
    } else {
        CubicBezierEasing(0.4f, 0.0f, 0.2f, 1.0f)
    }
    // The home fade is checked first, so a home fade that is also a session still gets 150 ms.
    val duration : Long
    if (usesHomeFade) {
        duration = 150L
    } else if (transition.session) {
        duration = 420L
    } else {
        duration = 380L
    }

    // Applies the state change only once, and only while this transition is still the active one.
    fun applyStateChangeIfActive() {
        if (!deliveryComplete && activeTransitionId.value == transitionId) {
            deliveryComplete = true
            transitionHidesHomeChrome.value = !restoresHomeChrome
            stateChange()
            if (restoresHomeChrome) {
                homeV2Port.session(false)
            }
        }
    }

    // A non-positive swap delay applies the state change before progress starts. For sessions, a
    // fresh deferred is placed in gridFirstDraw and awaited, so the animation waits until it is
    // completed. The atomic() stamp is taken before the change and handed to prototypeEventInfo
    // after it.
    if (effectiveSwapDelay <= 0L) {
        if (!transition.session) {
            applyStateChangeIfActive()
            if (restoresHomeChrome) {
                val chromeStamp : Long = homeV2Port.atomic()
                homeV2Port.prototypeEventInfo(chromeStamp)
                if (activeTransitionId.value != transitionId) return
            }
        } else {
            val committedChrome : CompletableDeferred<Unit> = CompletableDeferred()
            gridFirstDraw.value = committedChrome
            homeV2Port.session(true)
            val chromeStamp : Long = homeV2Port.atomic()
            applyStateChangeIfActive()
            homeV2Port.prototypeEventInfo(chromeStamp)
            committedChrome.await()
            if (activeTransitionId.value != transitionId) return
        }
    }
    val animator : kotlinx.coroutines.Job = launch {
        transitionProgress.animateTo(targetValue = 1.0f, animationSpec = tween(durationMillis = duration.toInt(), delayMillis = 0, easing = easing))
    }
    // Example: with swap delay 200 and duration 380, the change lands at 200 ms while the
    // animation runs on to 380 ms. With delay 500, the change waits until the animation has
    // finished.
    if (effectiveSwapDelay <= 0L) {
        animator.join()
    } else if (effectiveSwapDelay < duration) {
        delay(timeMillis = effectiveSwapDelay)
        applyStateChangeIfActive()
        animator.join()
    } else {
        animator.join()
        applyStateChangeIfActive()
    }
    // Taken before the gate wait, so the handoff below only gets what is left of the same
    // one-second window.
    val commitDeadline : Long = SystemClock.uptimeMillis() + 1000L
    if (restoresHomeChrome && activeTransitionId.value == transitionId) {
        val timeout : HomeBrowserRetirementGate = HomeBrowserRetirementGate(transitionId)
        managerRetirement.value = timeout
        // A false result or a cleared activeTransition ends the run here, without the final
        // cleanup.
        val committed : Boolean = timeout.awaitCommit(1000L)
        if (activeTransitionId.value != transitionId) return
        if (activeTransition.value == null || !committed) return
    }
    if (!transition.session && !transition.commit && transition.previewBitmap != null && transition.previewLookupKey == null) {
        val remaining : Long = commitDeadline - SystemClock.uptimeMillis()
        // Example: if the gate took 700 ms, 300 ms remain; if it used the whole second or more,
        // the timeout clamps to 1 ms.
        val webViewTimeout : Long = if (remaining < 1L) 1L else remaining
        awaitWebViewHandoff(
            webViewTimeout,
            transitionId,
            {
                // Yields the transition's tab WebView only while that tab is selected and
                // v2WebViewRootState is off, and null otherwise.
                if (currentState.value.selectedTabId == transition.conversation?.id && !currentState.value.v2WebViewRootState) {
                    transition.conversation?.id?.let { webViews[it] }
                } else {
                    null
                }
            },
            {
                // Reports whether this transition is still current and the host is visible and
                // unobscured.
                activeTransitionId.value == transitionId && activeTransition.value != null &&
                    currentIsHostVisible.value && currentIsHostUnobscured.value
            }
        ) { }
    }
    if (activeTransitionId.value != transitionId || activeTransition.value == null) return
    // If the selected tab changed, the v2 root is showing, or the host is hidden or obscured, the
    // transition is dropped without the chrome fade or the padding.
    if (currentState.value.selectedTabId != transition.conversation?.id || currentState.value.v2WebViewRootState || !currentIsHostVisible.value || !currentIsHostUnobscured.value) {
        activeTransition.value = null
        transitionHidesHomeChrome.value = false
        transitionHiddenTabId.value = null
        return
    }
    // Only plain transitions (no home fade, commit or session) get the 90 ms chrome handoff.
    val chromeHandoffWebViewRoot : Int = if (usesHomeFade || transition.commit || transition.session) {
        0
    } else {
        val chromeFadeMs : Int = 90
        chromeFadeMs
    }
    if (chromeHandoffWebViewRoot > 0 && activeTransitionId.value == transitionId) {
        // Chrome fades in on a child coroutine while the overlay fades out on this one, so both
        // span the same 90 ms; join waits for the chrome fade too.
        val handoffDuration : kotlinx.coroutines.Job = launch {
            transitionChromeAlpha.animateTo(targetValue = 1.0f, animationSpec = tween(durationMillis = chromeHandoffWebViewRoot))
        }
        transitionOverlayAlpha.animateTo(targetValue = 0.0f, animationSpec = tween(durationMillis = chromeHandoffWebViewRoot))
        handoffDuration.join()
    }
    // Pad the whole transition up to 500 ms unless it is a home fade or a committed transition.
    val targetDurationMs = 500L
    val chromeFadeMs : Long
    if (usesHomeFade || transition.commit) {
        chromeFadeMs = 0L
    } else {
        // Example: plain gives 500 − 380 − 90 = 30 ms and a session gives 500 − 420 − 0 = 80 ms;
        // negative results clamp to 0.
        val handoffDurationMs = targetDurationMs - duration - chromeHandoffWebViewRoot
        if (handoffDurationMs >= 0L) {
            chromeFadeMs = handoffDurationMs
        } else {
            chromeFadeMs = 0L
        }
    }
    delay(timeMillis = chromeFadeMs)
    // Cleared only if no newer transition has taken over, since the shared state would then be
    // that transition's.
    if (activeTransitionId.value == transitionId) {
        activeTransition.value = null
        gridFirstDraw.value = null
        transitionHidesHomeChrome.value = false
        transitionHiddenTabId.value = null
    }
}
