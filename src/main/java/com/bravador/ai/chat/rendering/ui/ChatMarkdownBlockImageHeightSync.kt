/*
 * Fits a loaded image's height to its display width from the intrinsic pixel size, then ignores,
 * defers or applies the change. A deferred height waits in pendingImageHeightDp. An applied one
 * goes through applyHeightChange.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.MutableState
import coil3.Image
import com.bravador.ai.chat.ChatAsyncContentHeightChangeAction
import com.bravador.ai.chat.RecentPositionCache
import kotlin.math.abs

private suspend fun syncImageHeight(
    successImage: Image?,
    imageWidthDp: Float,
    isUserScrollInProgress: Boolean,
    imageHeightDp: MutableState<Float>,
    pendingImageHeightDp: MutableState<Float?>,
    heightCache: RecentPositionCache,
    imageUrl: String,
    onAsyncContentLayoutChanged: ((Int) -> Unit)?
) {
    // A missing image or a non-positive size returns without touching either state, so any pending
    // height stays as it was.
    val intrinsicWidth = successImage?.width ?: 0
    val intrinsicHeight = successImage?.height ?: 0
    if (intrinsicWidth <= 0 || intrinsicHeight <= 0) return

    // Height keeps the aspect ratio: a 300dp width and an 800x600 image give 300 * 600 / 800 =
    // 225dp. A non-positive width yields 0dp.
    val fittedHeightDp = if (imageWidthDp <= 0f) {
        0f
    } else if (intrinsicWidth > 0 && intrinsicHeight > 0) {
        imageWidthDp * intrinsicHeight / intrinsicWidth
    } else {
        imageWidthDp.coerceAtLeast(0f)
    }
    // Changes below 2dp are ignored; larger ones wait while the user is scrolling.
    val heightChanged = abs(imageHeightDp.value - fittedHeightDp) >= 2f
    val action = if (!heightChanged) {
        ChatAsyncContentHeightChangeAction.Ignore
    } else if (isUserScrollInProgress) {
        ChatAsyncContentHeightChangeAction.Defer
    } else {
        ChatAsyncContentHeightChangeAction.Apply
    }
    when (action) {
        // Clearing the pending height here keeps an older deferred value from being applied after
        // scrolling ends.
        ChatAsyncContentHeightChangeAction.Ignore -> pendingImageHeightDp.value = null
        // A newer deferred height replaces any earlier pending one.
        ChatAsyncContentHeightChangeAction.Defer -> pendingImageHeightDp.value = fittedHeightDp
        ChatAsyncContentHeightChangeAction.Apply -> applyHeightChange(
            heightCache = heightCache,
            imageUrl = imageUrl,
            imageWidthDp = imageWidthDp,
            onAsyncContentLayoutChanged = onAsyncContentLayoutChanged,
            imageHeightDp = imageHeightDp,
            pendingImageHeightDp = pendingImageHeightDp,
            fittedHeightDp = fittedHeightDp
        )
    }
}
