/*
 * Forwards a pending display-formula measurement to onFormulaSizeChanged, along with the cache,
 * source, height state and layout callback. It does this only while no user scroll is in progress.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

// Applies a block-level (display) LaTeX formula's measured size
// once user interaction settles.
internal suspend fun chatLatexBlockSizeEffect(
    isUserScrollInProgress: Boolean,
    pendingContentSizeDp: MutableState<ChatMarkdownFormulaSize?>,
    sizeCache: ChatSourceCache,
    source: String,
    onContentLayoutChanged: () -> Unit,
    heightDp: MutableState<Int>,
) {
    // With no pending measurement there is nothing to apply, so the effect exits.
    val measured = pendingContentSizeDp.value ?: return
    // During a scroll the measurement stays pending, and a later run can apply it.
    if (!isUserScrollInProgress) {
        onFormulaSizeChanged(
            cache = sizeCache,
            source = source,
            onContentLayoutChanged = onContentLayoutChanged,
            heightDp = heightDp,
            pendingHeightDp = pendingContentSizeDp,
            measured = measured,
        )
    }
}
