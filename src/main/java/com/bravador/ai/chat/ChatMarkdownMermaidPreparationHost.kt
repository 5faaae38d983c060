/*
 * Runs Mermaid preview preparation from inside a Compose tree. A DisposableEffect starts
 * deduplicated preparation against the lifecycle and restarts it when the coordinator, lifecycle
 * or enabled flag changes. A LaunchedEffect runs the host effect, which is enabled only while the
 * list is not scrolling. An AndroidView asks the coordinator for a preparation view and hands it
 * back on release.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun ChatMarkdownMermaidPreparationHost(
    coordinator: MermaidRenderCoordinator,
    readScrolling: () -> Boolean,
    enabled: Boolean,
    diskCacheAvailable: () -> Boolean = { true },
) {
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
    val context = LocalContext.current.applicationContext
    // rememberUpdatedState lets the long-lived effect and view-factory lambdas read the newest
    // callbacks without restarting or recreating them.
    val latestScrolling by rememberUpdatedState(readScrolling)
    val latestDiskCacheAvailable by rememberUpdatedState(diskCacheAvailable)
    // The block's value must be a DisposableEffectResult, so the start call's result serves as the
    // dispose handler when any key changes.
    DisposableEffect(coordinator, lifecycleOwner, enabled) {
        mermaidPreparationDeduplicatedStart(
            owner = lifecycleOwner,
            context = context,
            controller = coordinator,
            enabled = enabled,
        )
    }
    // Keyed only on the coordinator, so scrolling changes never relaunch it; the negated scroll
    // state is read on every call instead.
    LaunchedEffect(coordinator) {
        ChatMarkdownMermaidPreparationHostEffect(
            enabled = { !latestScrolling() },
            controller = coordinator,
        )
    }
    // A 1dp host view that the coordinator renders previews into off-screen.
    AndroidView(
        factory = { viewContext ->
            coordinator.createPreparationView(
                context = viewContext,
                readScrolling = { latestScrolling() },
                diskCacheAvailable = { latestDiskCacheAvailable() },
            )
        },
        modifier = Modifier.size(1.dp),
        onRelease = coordinator::releasePreparationView,
        update = {},
    )
}
