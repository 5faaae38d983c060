package com.bravador.ai

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.HomeWebBrowserPinchDestination
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatCardPhase
import com.bravador.ai.webcontext.WebPageChatContextPayload
import kotlinx.coroutines.Job

/**
 * The chat pinch's state (HomeWebBrowserPinchController's `pinchState`; not the tab list of the same name in
 * com.bravador.ai.home). Written from its readers: the controller, HandleChatPinchEventReference and the pinch
 * actions. Some cells hold other things than their names say: currentUrl the pinched tab's id, startTime the
 * trace id, timestamp the activation time, dragOffset the progress, loading the pinching flag, hasError the
 * sheet's open flag, errorMessage the captured page context, retryUrl the capture job.
 */
class HomeWebBrowserState {
    val destination: MutableState<HomeWebBrowserPinchDestination> = mutableStateOf(HomeWebBrowserPinchDestination.None)
    val phase: MutableState<HomeWebBrowserChatCardPhase> = mutableStateOf(HomeWebBrowserChatCardPhase.Idle)
    val dragOffset: MutableFloatState = mutableFloatStateOf(0f)
    val timestamp: MutableState<Long> = mutableStateOf(0L)
    val currentUrl: MutableState<String?> = mutableStateOf(null)
    val startTime: MutableState<Long> = mutableStateOf(0L)
    val retryUrl: MutableState<Job?> = mutableStateOf(null)
    val lastAction: MutableState<Job?> = mutableStateOf(null)
    val pinchScale: MutableFloatState = mutableFloatStateOf(0.5f)
    val pinchFocus: MutableFloatState = mutableFloatStateOf(0.5f)
    val dragX: MutableFloatState = mutableFloatStateOf(0f)
    val dragY: MutableFloatState = mutableFloatStateOf(0f)
    val menuOpen: MutableState<Boolean> = mutableStateOf(false)
    val fullscreen: MutableState<Boolean> = mutableStateOf(false)
    val hasError: MutableState<Boolean> = mutableStateOf(false)
    val errorMessage: MutableState<WebPageChatContextPayload?> = mutableStateOf(null)
    val loading: MutableState<Boolean> = mutableStateOf(false)
    /** Whether the pinched tab's page has loaded (the screen keeps it), which decides how a release is read. */
    val pageReady: MutableState<Boolean> = mutableStateOf(false)
}
