/*
 * Fades the composer's top actions, measures how far a lazy list sits from its end and how far its
 * content overflows, and builds the state and nested-scroll connection used for that area.
 * Visibility only changes alpha and semantics, so hidden actions keep their measured space. Scroll
 * distances come back as fractions of the viewport height, with infinity when the needed items are
 * off screen.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Alpha eases toward 0 or 1 over 200 ms. While hidden, clearAndSetSemantics removes the content
 * from accessibility.
 */
@Composable
fun ChatComposerTopActionsVisibility(
    hidden: Boolean,
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val targetAlpha by animateFloatAsState(
        targetValue = if (hidden) 0f else 1f,
        animationSpec = tween(
            durationMillis = 200,
            easing = CubicBezierEasing(0f, 0f, 0.58f, 1f),
        ),
        label = "composerTopActionsVisibility",
    )
    val density = LocalDensity.current.density
    val semanticsModifier = if (hidden) {
        Modifier.clearAndSetSemantics {}
    } else {
        Modifier
    }

    Box(
        modifier = modifier
            .graphicsLayer { alpha = targetAlpha }
            .then(semanticsModifier)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                layout(
                    width = placeable.width,
                    height = placeable.height,
                ) {
                    placeable.place(0, 0)
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

/**
 * Both results are divided by viewportHeightPx. With a zero height, a zero gap becomes NaN and a
 * positive gap becomes infinity.
 */
internal fun computeScrollFractions(state: LazyListState, viewportHeightPx: Float): Pair<Float, Float> {
    val layout = state.layoutInfo
    val first = layout.visibleItemsInfo.firstOrNull()
    val last = layout.visibleItemsInfo.lastOrNull()

    // Remaining distance to the end of the list, or infinity while the last item is not visible.
    val endGapFraction = if (!state.canScrollForward) {
        0f
    } else if (last != null && last.index == layout.totalItemsCount - 1) {
        // For example, offset 900, size 300, no padding and viewport end 1000 give a gap of 200,
        // which is 0.2 of a 1000 px viewport.
        val end = last.offset + last.size
        (end + layout.afterContentPadding - layout.viewportEndOffset)
            .coerceAtLeast(0)
            .toFloat() / viewportHeightPx
    } else {
        Float.POSITIVE_INFINITY
    }

    // How far the whole content overflows the viewport, or infinity while not all items are visible.
    val distanceToTopFraction = if (!state.canScrollForward && !state.canScrollBackward) {
        0f
    } else if (first != null && first.index == 0 && last != null && last.index == layout.totalItemsCount - 1) {
        (
            last.offset + last.size - first.offset
                + layout.beforeContentPadding
                + layout.afterContentPadding
                - (layout.viewportEndOffset - layout.viewportStartOffset)
            )
            .coerceAtLeast(0)
            .toFloat() / viewportHeightPx
    } else {
        Float.POSITIVE_INFINITY
    }

    return endGapFraction to distanceToTopFraction
}

@Composable
fun rememberComposerTopActionsScroll(
    listState: LazyListState,
    isStreaming: Boolean,
    canSubmit: Boolean,
    startTurnResetToken: String,
    threadId: String,
    firstMessageId: Long,
    mode: ChatMode,
    resetActionsSlot: Boolean,
): Pair<ComposerTopActionsScrollState, NestedScrollConnection> {
    // A new state is created only when listState changes. The two updated-state holders always
    // read the latest isStreaming and canSubmit.
    val scrollState = remember(listState) { ComposerTopActionsScrollState() }
    val isStreamingState = rememberUpdatedState(isStreaming)
    val canSubmitState = rememberUpdatedState(canSubmit)
    val density = LocalDensity.current.density
    // Recreated when listState, scrollState or density change. The object keeps the interface
    // defaults, which consume no scroll or fling.
    val connection = remember(listState, scrollState, density) {
        object : NestedScrollConnection {}
    }

    // Restarts whenever streaming, the reset token, the thread, the first message id, the mode or
    // the reset flag changes.
    LaunchedEffect(scrollState, isStreaming, startTurnResetToken, threadId, firstMessageId, mode, resetActionsSlot) {
    }

    LaunchedEffect(listState, density) {
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, scrollState) {
        onDispose {
        }
    }

    // The scroll state comes first and the connection second.
    return scrollState to connection
}
