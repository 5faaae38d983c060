/*
 * Applies a pending inline LaTeX size through LatexSizeUpdater.updateInlineSize, but only when a
 * size is pending and the user is not scrolling.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal inline fun applyPendingInlineSize(
    isUserScrollInProgress: Boolean,
    pendingSizeDp: MutableState<SizeDp?>,
    sizeCache: LatexSizeCache,
    source: String,
    onContentLayoutChanged: () -> Unit,
    sizeDp: MutableState<SizeDp?>,
) {
    val currentPendingSize = pendingSizeDp.value ?: return
    // During a scroll the pending size stays untouched, so a later call after scrolling can apply
    // it.
    if (isUserScrollInProgress) {
        return
    }
    LatexSizeUpdater.updateInlineSize(
        sizeCache = sizeCache,
        source = source,
        onContentLayoutChanged = onContentLayoutChanged,
        sizeDpState = sizeDp,
        pendingSizeDpState = pendingSizeDp,
        sizeDp = currentPendingSize,
    )
}
