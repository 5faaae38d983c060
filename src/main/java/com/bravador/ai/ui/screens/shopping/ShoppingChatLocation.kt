/*
 * Builds, during composition, a suspend lookup that turns a query into a
 * ShoppingLocationToolResult or null. One native location service is kept per application context
 * and closed when it leaves composition. That service and the handler's cityDetail feed a
 * ShoppingChatLocationResolver, and the phone's own location is offered only while the lifecycle
 * is at least STARTED.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bravador.ai.review.AppReviewStore
import com.bravador.ai.shopping.ShoppingChatLocationResolver
import com.bravador.ai.shopping.ShoppingDataSource
import com.bravador.ai.shopping.ShoppingNativeLocationService

@Composable
fun rememberShoppingChatLocation(): suspend (String) -> ShoppingLocationToolResult? {
    val context = LocalContext.current.applicationContext
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val searchHandler = LocalSearchHandlerProvider.current
    // A search handler that is not a ShoppingDataSource leaves this null, so every lookup returns
    // null.
    val handler = searchHandler as? ShoppingDataSource
    val permissionState = rememberShoppingLocationPermission()
    val nativeLocationService =
        remember(context) {
            ShoppingNativeLocationService(context)
        }

    // Keyed on the service, so a replaced service is closed along with the effect that owned it.
    DisposableEffect(nativeLocationService) {
        onDispose {
            nativeLocationService.close()
        }
    }

    // The lookup is rebuilt when any of these keys changes, so callers should read the returned
    // function again after recomposition.
    return remember(handler, lifecycle, permissionState, nativeLocationService) {
        // A resolver exists only when the search handler can also serve city details.
        val resolver =
            handler?.let {
                ShoppingChatLocationResolver(
                    autocomplete = nativeLocationService,
                    defaults = AppReviewStore(context, 1),
                    localLocation = {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) permissionState() else null
                    },
                    cityDetail = it::cityDetail,
                )
            }
        val lookup: suspend (String) -> ShoppingLocationToolResult? = { query ->
            if (handler == null) null else resolver?.resolve(query)
        }
        lookup
    }
}
