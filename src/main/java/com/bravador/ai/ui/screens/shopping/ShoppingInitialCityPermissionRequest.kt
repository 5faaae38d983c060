package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import com.bravador.ai.shopping.ShoppingFeedLocationStore
import kotlinx.coroutines.flow.first

/**
 * Asks for location permission and waits until the lifecycle is at least RESUMED. It then reports
 * the result with its generation to the store and clears pendingPermission, so the
 * initial-location effect can act again.
 */
internal suspend fun shoppingInitialCityPermissionRequest(
    requestPermission: suspend () -> Boolean,
    lifecycle: Lifecycle,
    location: ShoppingFeedLocationStore,
    generation: Int,
    pendingPermission: MutableState<Int?>,
) {
    val granted = requestPermission()
    // 等界面回到前台后再上报权限结果。
    lifecycle.currentStateFlow
        .first { it.isAtLeast(Lifecycle.State.RESUMED) }
    location.permissionResult(generation, granted)
    pendingPermission.value = null
}
