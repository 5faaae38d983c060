/*
 * Ties a ShoppingFeedLocationStore to tab visibility and the host lifecycle. While the tab is
 * current, active and resumed, it starts the store's foreground observation and launches a
 * location-permission flow once per foreground request generation. Leaving the tab clears the
 * observation, and a null store makes every step a no-op.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bravador.ai.shopping.ShoppingFeedLocationStore
import kotlinx.coroutines.launch

@Composable
internal fun ShoppingInitialCityLocation(
    shoppingLocationStore: ShoppingFeedLocationStore?,
    isCurrentTab: Boolean,
    isShoppingTabActive: Boolean
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Collecting the lifecycle state as Compose state makes a resume or pause recompose this
    // function, which restarts the LaunchedEffect through its isResumed key.
    val isResumed = lifecycle.currentStateFlow.collectAsState().value.isAtLeast(Lifecycle.State.RESUMED)
    val permissionLauncher = rememberShoppingLocationPermissionLauncher()
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the store, so a different store starts again from null, meaning no request has been
    // made yet.
    var lastVisibleRequestGeneration by remember(shoppingLocationStore) { mutableStateOf<Int?>(null) }

    DisposableEffect(shoppingLocationStore, lifecycle) {
        onDispose {
            lastVisibleRequestGeneration = null
            val store = shoppingLocationStore ?: return@onDispose
            // Observation is cleared only when the lifecycle is still resumed or is the one the
            // store observes, so a disposal while paused for some other lifecycle leaves the store
            // untouched.
            if (lifecycle.currentStateFlow.value.isAtLeast(Lifecycle.State.RESUMED) ||
                lifecycle == store.observedLifecycle
            ) {
                store.clearForegroundObservation()
                store.onDisposed()
            }
        }
    }

    LaunchedEffect(
        shoppingLocationStore,
        isCurrentTab,
        isShoppingTabActive,
        isResumed,
        lastVisibleRequestGeneration
    ) {
        val store = shoppingLocationStore ?: return@LaunchedEffect
        // This check runs before the resume check, so leaving the tab clears observation even
        // while paused, whereas a pause alone keeps it.
        if (!shouldObserveShoppingFeedLocationSignal(
                isEnabled = isCurrentTab,
                isVisible = isShoppingTabActive
            )
        ) {
            store.clearForegroundObservation()
            return@LaunchedEffect
        }
        if (!isResumed) {
            return@LaunchedEffect
        }
        if (!store.isForegroundLocationSignalObserved) {
            store.observeForegroundEvents(lifecycle)
        }
        val requestGeneration = store.foregroundRequestGeneration
        // For example, generation 3 against a remembered null launches a request and stores 3.
        // That key change reruns the effect, the generations now match, and nothing more is
        // launched until the store reports a new generation.
        if (store.canRequestForegroundLocation &&
            requestGeneration != lastVisibleRequestGeneration
        ) {
            lastVisibleRequestGeneration = requestGeneration
            // Launched in the composable's scope rather than the effect's, so the flow is not
            // cancelled when storing the generation restarts the effect.
            coroutineScope.launch {
                ensureShoppingLocationPermission(
                    isPermissionGranted = store::isLocationPermissionGranted,
                    isSystemDialogShowing = store::isSystemDialogShowing,
                    requestPermission = { permissionLauncher(SHOPPING_LOCATION_PERMISSION) },
                    showFallbackDialog = store::showLocationPermissionDialog
                )
            }
        }
    }
}
