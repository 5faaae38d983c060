package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.RecentPositionCache

/**
 * Applies a height that syncImageHeight deferred once the user is no longer scrolling. It does
 * nothing when nothing is pending or a scroll is still in progress.
 */
private suspend fun syncPendingImageHeight(
    isUserScrollInProgress: Boolean,
    pendingImageHeightDp: MutableState<Float?>,
    heightCache: RecentPositionCache,
    imageUrl: String,
    imageWidthDp: Float,
    onAsyncContentLayoutChanged: ((Int) -> Unit)?,
    imageHeightDp: MutableState<Float>
) {
    val pendingHeightDp = pendingImageHeightDp.value ?: return
    if (isUserScrollInProgress) return
    // The stored pending value is passed on as the fitted height, so the size fitted during the
    // scroll is the one used.
    applyHeightChange(
        heightCache = heightCache,
        imageUrl = imageUrl,
        imageWidthDp = imageWidthDp,
        onAsyncContentLayoutChanged = onAsyncContentLayoutChanged,
        imageHeightDp = imageHeightDp,
        pendingImageHeightDp = pendingImageHeightDp,
        fittedHeightDp = pendingHeightDp
    )
}
