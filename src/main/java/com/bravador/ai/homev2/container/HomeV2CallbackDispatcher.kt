/*
 * Routes one Function1 to one of ten behaviours picked by kind, with first and second as captured
 * arguments and the invoke argument as the third, each cast to the types that branch expects. Some
 * branches act at once: placement, hit-testing, a coroutine save, a preference write, opening an
 * app link or setting state. Others, fed a DisposableEffectScope, set up wiring and return a
 * dispose object built from the same captured values. A kind whose captured values do not match
 * its branch fails with a cast exception at call time.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.SettingsChangeListener
import com.bravador.ai.home.webbrowser.WebBrowserCallbacks
import com.bravador.ai.home.webbrowser.WebBrowserSyncSettings
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.HomeBrowserRepositories
import app.home.state.PageQuestionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeV2CallbackDispatcher(
    val kind: Int,
    val first: Any,
    val second: Any
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Any kind outside 0 to 8 falls to the else branch and is handled as a page question request;
     * the return value is whatever the chosen branch yields, Unit for the side-effect branches.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val transition = first as ChatAlphaTransition
            val placeable = second as Placeable
            val placementScope = value as Placeable.PlacementScope
            // The result of placeContent becomes the dispatcher's return value.
            placeContent(transition, placeable, placementScope)
        }
        1 -> {
            val scope = first as CoroutineScope
            val actions = second as HomeV2BrowserSyncActions
            val value = value as WebBrowserSyncSettings
            // The save runs as a coroutine on the captured scope, so invoke returns before the
            // save finishes.
            scope.launch { actions.saveBrowserSyncSettings(value) }
            Unit
        }
        2 -> {
            val controller = first as HomeV2Controller
            val map = second as SnapshotStateMap<String, Placeable>
            val point = value as Offset
            // Returns the hit-test result for the pointer offset against the placeables held in
            // the map.
            isOffsetInChildRegion(
                controller = controller,
                mac = map,
                pointerEvent = point
            )
        }
        3 -> {
            val store = first as HomeWebBrowserSettingsStore
            val owner = second as HomeV2InputState
            val scope1 = value as DisposableEffectScope
            val callback1 = HomeV2InputCallback(owner, 0)
            // The owner callback is wrapped with the store in a listener, and that listener is
            // what gets registered on the preferences.
            val callback2 = SettingsChangeListener(callback1, store)
            store.prefs.registerOnSharedPreferenceChangeListener(callback2)
            // Feeds the stored settings through the callback once, so the owner holds current
            // values before any preference change arrives.
            callback1.invoke(store.loadSettings())
            val cb3 = WebBrowserCallbacks(1, store, callback2)
            // The dispose object wraps cb3, which carries the store and the registered listener,
            // and is returned as the effect result.
            HomeV2BrowserPreferencesDispose(cb3)
        }
        4 -> {
            val store = first as HomeWebBrowserSettingsStore
            val value1 = second as String
            val value2 = value as Set<String>
            val current = store.prefs.edit()
            // Set plus is a union, so ids already excluded are not duplicated; stored {a, b} plus
            // {b, c} is saved as {a, b, c} under the key suffixed with value1.
            val excluded = store.getExcludedSuggestionIds(value1) + value2
            // apply commits the edit asynchronously and returns nothing.
            current.putStringSet("suggestionHistoryExcluded.$value1", excluded).apply()
        }
        5 -> {
            val inputState = first as HomeV2InputState
            val actions = second as HomeBrowserActions
            val value = value as String
            // The send nonce is bumped before the link is opened.
            inputState.incrementSendNonce()
            actions.openAppLink(value)
            Unit
        }
        6 -> {
            val liveBrowserPort = first as HomeV2LiveBrowserPort
            val repositories = second as HomeBrowserRepositories
            val scope = value as DisposableEffectScope
            // Diagnostics are attached before the dispose object, which receives both the
            // repositories and the port, is returned.
            liveBrowserPort.diagnostics = repositories.diagnostics
            HomeV2LiveBrowserDiagnosticsDispose(repositories, liveBrowserPort)
        }
        7 -> {
            val pendingHeldSlots = first as SnapshotStateMap<String, Placeable>
            val deferredReleasePlaceables = second as MutableState<Boolean>
            val scope = value as DisposableEffectScope
            HomeV2HeldSlotsDispose(pendingHeldSlots, deferredReleasePlaceables)
        }
        8 -> {
            val proof = first as () -> Boolean
            val state = second as MutableState<String?>
            val latest = value as String
            // proof is evaluated on each call; when it returns false the state keeps its previous
            // value.
            if (proof()) state.value = latest
            Unit
        }
        else -> {
            val inputState = first as HomeV2InputState
            val pageQuestionRequestState = second as MutableState<PageQuestionRequest?>
            val request = value as PageQuestionRequest
            // Only two cases accept the request, and both bump the nonce first; in any other case
            // the request is dropped.
            when {
                pageQuestionRequestState.value == null -> {
                    inputState.incrementSendNonce()
                    pageQuestionRequestState.value = request
                }
                // A pending request is replaced only when the new one sets replacesSheet and
                // shares its source: pending from source A, new request from A with replacesSheet
                // true replaces it, one from source B is ignored.
                request.replacesSheet && pageQuestionRequestState.value?.source == request.source -> {
                    inputState.incrementSendNonce()
                    pageQuestionRequestState.value = request
                }
            }
            Unit
        }
    }
}
