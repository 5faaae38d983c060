package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.semantics

/** Where a sideways-scrolling child reports its window bounds by key (null: gone); a parent's swipe skips them. */
internal val LocalParentHorizontalGestureRegions = staticCompositionLocalOf<((String, Rect?) -> Unit)?> { null }

/** Marks a region whose content overflows, so it can be told apart from one that cannot scroll. */
internal val ScrollableRegionHint = SemanticsPropertyKey<Boolean>("ScrollableRegionHint")

/** Reports this region's bounds under [key] while it [canScroll], and null when it cannot or leaves. */
internal fun Modifier.scrollableRegion(key: String, canScroll: Boolean): Modifier = composed {
    val report = LocalParentHorizontalGestureRegions.current ?: return@composed this
    DisposableEffect(key) { ParentHorizontalGestureRegionDisposable(report, key) }
    onGloballyPositioned { report(key, if (canScroll) it.boundsInWindow() else null) }
}

internal fun Modifier.scrollableRegionHint(canScroll: Boolean): Modifier =
    semantics { set(ScrollableRegionHint, canScroll) }
