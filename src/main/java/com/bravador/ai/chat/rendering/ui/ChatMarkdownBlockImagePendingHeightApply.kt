/*
 * Applies a pending measured image height once one exists and the user is not scrolling, passing
 * it with the cache, image URL and width, the layout callback and both height states to
 * AsyncHeightUpdater.update.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.HeightCache
import kotlinx.coroutines.CoroutineScope

internal class ChatMarkdownBlockImagePendingHeightApply(
    val isUserScrollInProgress: Boolean,
    val pendingImageHeightDp: MutableState<Float?>,
    val heightCache: HeightCache,
    val imageUrl: String,
    val imageWidthDp: Float,
    val onAsyncContentLayoutChanged: (Float) -> Unit,
    val imageHeightDp: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val measuredHeight = pendingImageHeightDp.value
        // A null pending value means nothing was measured yet. The scroll flag is fixed when this
        // object is built, and this method never clears the pending value.
        if (measuredHeight != null && !isUserScrollInProgress) {
            AsyncHeightUpdater.update(
                heightCache,
                imageUrl,
                imageWidthDp,
                onAsyncContentLayoutChanged,
                imageHeightDp,
                pendingImageHeightDp,
                measuredHeight
            )
        }
    }
}
