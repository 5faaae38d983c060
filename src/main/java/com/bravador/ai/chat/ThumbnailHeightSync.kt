/*
 * Works out a thumbnail's display height from a loaded image's aspect ratio and decides whether to
 * ignore, defer or apply it. Changes found while the user scrolls are stored in
 * pendingThumbnailHeight instead of being applied. Otherwise they are applied at once through
 * applyThumbnailLayout.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import coil3.Image
import kotlin.math.abs

internal fun syncThumbnailHeight(
    successImage: Image?,
    maxThumbnailWidth: Float,
    isUserScrollInProgress: Boolean,
    thumbnailHeight: MutableState<Float>,
    pendingThumbnailHeight: MutableState<Float?>,
    heightCache: RecentPositionCache,
    reference: ArtifactRef,
    onAsyncContentLayoutChanged: ValueCallback2
) {
    val imageWidth = successImage?.width ?: 0
    val imageHeight = successImage?.height ?: 0
    // A missing image or a zero dimension leaves both heights untouched.
    if (imageWidth <= 0 || imageHeight <= 0) return

    val targetHeight = if (maxThumbnailWidth <= 0f) {
        0f
    } else {
        // Scales the height to the maximum width. For example, a 400x300 image at width 200 gives
        // 150.
        maxThumbnailWidth * imageHeight / imageWidth
    }

    // Height differences below 2 are treated as no change.
    val heightChanged = abs(thumbnailHeight.value - targetHeight) >= 2f
    val action = when {
        !heightChanged -> ChatAsyncContentHeightChangeAction.Ignore
        isUserScrollInProgress -> ChatAsyncContentHeightChangeAction.Defer
        else -> ChatAsyncContentHeightChangeAction.Apply
    }

    when (action) {
        ChatAsyncContentHeightChangeAction.Ignore -> {
            // When there is no meaningful change, any height deferred earlier is also discarded.
            pendingThumbnailHeight.value = null
        }

        ChatAsyncContentHeightChangeAction.Defer -> {
            // Writing only when the value is new avoids a redundant state update.
            if (pendingThumbnailHeight.value != targetHeight) {
                pendingThumbnailHeight.value = targetHeight
            }
        }

        ChatAsyncContentHeightChangeAction.Apply -> {
            applyThumbnailLayout(
                heightCache = heightCache,
                reference = reference,
                maxThumbnailWidth = maxThumbnailWidth,
                onAsyncContentLayoutChanged = onAsyncContentLayoutChanged,
                thumbnailHeight = thumbnailHeight,
                pendingThumbnailHeight = pendingThumbnailHeight,
                targetHeight = targetHeight
            )
        }
    }
}
