/*
 * Applies a pending LaTeX block size through LatexSizeUpdater.updateBlockSize, but only when a
 * size is pending and the user is not scrolling.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal inline fun applyPendingBlockSize(
    isUserScrollInProgress: Boolean,
    pendingContentSizeDp: MutableState<SizeDp?>,
    sizeCache: LatexSizeCache,
    source: String,
    onContentLayoutChanged: () -> Unit,
    heightDp: MutableState<Int>,
) {
    val pendingSize = pendingContentSizeDp.value ?: return
    // During a scroll the pending size stays set, so a later call after scrolling can still apply
    // it.
    if (isUserScrollInProgress) {
        return
    }
    LatexSizeUpdater.updateBlockSize(
        sizeCache = sizeCache,
        source = source,
        onContentLayoutChanged = onContentLayoutChanged,
        heightDpState = heightDp,
        pendingContentSizeDpState = pendingContentSizeDp,
        sizeDp = pendingSize,
    )
}
