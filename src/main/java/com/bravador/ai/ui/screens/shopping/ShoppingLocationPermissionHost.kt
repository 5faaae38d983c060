/*
 * Runs a coarse-location permission flow for shopping content. The host shares one suspendable
 * request function through a composition local, and descendants reach it via
 * rememberShoppingLocationPermission. A call stores a CompletableDeferred in Compose state, and
 * that change shows the rationale banner over the content and launches the system request. The
 * system result then completes the deferred and clears it. Without a host above the caller, the
 * local stays null and an ungranted check returns false.
 */
package com.bravador.ai.ui.screens.shopping

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import app.ui.dialog.PermissionPurposeBanner
import androidx.compose.foundation.layout.statusBarsPadding
import kotlinx.coroutines.CompletableDeferred

/**
 * Null by default, which means no host is providing a requester.
 */
val LocalPermissionRequester = staticCompositionLocalOf<(suspend () -> Boolean)?> { null }

/**
 * Title and body text that the banner shows while a request is pending.
 */
internal object ShoppingLocationPermissionCopy {
    const val rationaleTitle = "定位权限说明"
    const val rationaleBody = "用于购物搜索和逛好物，识别所在城市并查找本地优惠。你也可以手动选择城市。"
}

@Composable
private fun ShoppingLocationPermissionBanner(
    modifier: Modifier
) {
    PermissionPurposeBanner(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        title = ShoppingLocationPermissionCopy.rationaleTitle,
        message = ShoppingLocationPermissionCopy.rationaleBody
    )
}

@Composable
fun ShoppingLocationPermissionHost(
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // Non-null exactly while a request waits for the system result, and it drives both the banner
    // and the launch.
    var pendingRequest by remember { mutableStateOf<CompletableDeferred<Boolean>?>(null) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        pendingRequest?.complete(granted)
        // The deferred has just been completed with the result for every awaiting caller. Clearing
        // it removes the banner, so a later call starts a fresh request.
        pendingRequest = null
    }
    // Suspends until the system permission dialog has answered.
    val request: suspend () -> Boolean = remember {
        suspend {
            // Reuses a deferred that is already pending, so overlapping calls share one dialog and
            // one answer instead of launching twice.
            val deferred = pendingRequest ?: CompletableDeferred<Boolean>()
            pendingRequest = deferred
            deferred.await()
        }
    }
    DisposableEffect(Unit) {
        onDispose {
            // Cancelling makes any caller still suspended in await end with a cancellation
            // exception instead of waiting forever after the host leaves composition.
            pendingRequest?.cancel()
            pendingRequest = null
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        CompositionLocalProvider(LocalPermissionRequester provides request) {
            content()
        }
        val pending = pendingRequest
        if (pending != null) {
            // A zIndex of Float.MAX_VALUE draws the banner above the content, placed at the
            // top-left by the Box alignment.
            ShoppingLocationPermissionBanner(modifier = Modifier.zIndex(Float.MAX_VALUE))
            // Keyed on the deferred, so recomposing with the same request does not relaunch the
            // dialog, and each new request gets exactly one launch.
            LaunchedEffect(pending) {
                launcher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
    }
}

@Composable
fun rememberShoppingLocationPermission(): suspend () -> Boolean {
    val context = LocalContext.current
    val requester = LocalPermissionRequester.current
    // Remembered per context and requester, so the returned function changes only when either of
    // them changes.
    return remember(context, requester) {
        suspend {
            // If permission is already granted, this returns true without prompting. Otherwise it
            // asks the requester, and a null requester yields false because null == true is false.
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || requester?.invoke() == true
        }
    }
}
