/*
 * Applies a thumbnail height that was deferred during user scrolling once scrolling has stopped.
 * The deferred height is passed to applyThumbnailLayout as the target height.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal fun applyPendingThumbnailHeight(
    isUserScrollInProgress: Boolean,
    pendingThumbnailHeight: MutableState<Float?>,
    heightCache: RecentPositionCache,
    reference: ArtifactRef,
    maxThumbnailWidth: Float,
    onAsyncContentLayoutChanged: ValueCallback2,
    thumbnailHeight: MutableState<Float>
) {
    val pendingHeight = pendingThumbnailHeight.value
    // Nothing happens while a scroll is in progress or when no height is pending. A deferred value
    // therefore stays stored until a later call.
    if (pendingHeight != null && !isUserScrollInProgress) {
        applyThumbnailLayout(
            heightCache = heightCache,
            reference = reference,
            maxThumbnailWidth = maxThumbnailWidth,
            onAsyncContentLayoutChanged = onAsyncContentLayoutChanged,
            thumbnailHeight = thumbnailHeight,
            pendingThumbnailHeight = pendingThumbnailHeight,
            targetHeight = pendingHeight
        )
    }
}
