/*
 * Starts locating the user once the effect is enabled, the screen is resumed and cities are
 * loaded, but only if no place is set yet. It marks the store as locating. If permission is
 * already held, it reports a granted result at once. Otherwise it stores the request generation in
 * pendingPermission and launches the permission request. While pendingPermission is non-null,
 * reruns of the effect return early; the request helper clears it after reporting.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.bravador.ai.shopping.ShoppingFeedLocationStore
import kotlinx.coroutines.launch

/**
 * 城市列表加载后再决定是否恢复定位。
 */
@Composable
internal fun ShoppingInitialCityLocation(
    enabled: Boolean,
    location: ShoppingFeedLocationStore,
) {
    val scope = rememberCoroutineScope()
    // Generation of the outstanding permission request, or null when none is pending. It resets
    // when the store instance changes.
    val pendingPermission = remember(location) { mutableStateOf<Int?>(null) }
    val permissionLauncher = rememberShoppingLocationPermission()
    val citiesReady = location.state.collectAsState().value.cities.isNotEmpty()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // This is observed as state, so a lifecycle change recomposes and the effect sees it.
    val foreground = lifecycle.currentStateAsState().value.isAtLeast(Lifecycle.State.RESUMED)

    LaunchedEffect(
        enabled,
        citiesReady,
        foreground,
        location,
    ) {
        if (!enabled || !citiesReady || !foreground || pendingPermission.value != null) return@LaunchedEffect
        val permissions = location.executors
        if (location.state.value.place != null) return@LaunchedEffect
        // 已排队的刷新只有在需要去设置且已获得定位权限时才继续。
        if (location.refreshQueued && !(location.state.value.needsSettings && permissions.hasLocationPermission())) return@LaunchedEffect
        if (location.destroyed || location.state.value.cities.isEmpty() || location.state.value.isLocating) return@LaunchedEffect

        // Drops any earlier permission request before this one starts.
        location.cancelPermissionRequest()
        location.loadPending = true
        location.mutableState.value = location.state.value.copy(
            isLocating = true,
            message = null,
            needsSettings = false,
        )
        // Read after the state update and passed with the result for this request.
        val requestGeneration = location.requestGeneration
        if (!permissions.hasLocationPermission()) {
            pendingPermission.value = requestGeneration
            // Uses the composition scope, not the effect's own coroutine, so the request keeps
            // running when a key change, such as leaving the foreground, restarts the effect.
            scope.launch {
                shoppingInitialCityPermissionRequest(
                    requestPermission = { permissionLauncher() },
                    lifecycle = lifecycle,
                    location = location,
                    generation = requestGeneration,
                    pendingPermission = pendingPermission,
                )
            }
            return@LaunchedEffect
        }
        location.permissionResult(requestGeneration, granted = true)
    }
}
