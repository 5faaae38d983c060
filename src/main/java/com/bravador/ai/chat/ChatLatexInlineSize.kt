/*
 * Forwards a pending inline-formula measurement to updateFormulaSize, along with the cache,
 * source, size state and layout callback. It does this only while no user scroll is in progress.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

// Applies an inline LaTeX formula's measured size once user
// interaction settles.
internal suspend fun chatLatexInlineSizeEffect(
    isUserScrollInProgress: Boolean,
    pendingSizeDp: MutableState<ChatMarkdownFormulaSize?>,
    sizeCache: ChatSourceCache,
    source: String,
    onContentLayoutChanged: () -> Unit,
    sizeDp: MutableState<ChatMarkdownFormulaSize?>,
) {
    // With no pending measurement there is nothing to apply, so the effect exits.
    val measured = pendingSizeDp.value ?: return
    // During a scroll the measurement stays pending for a later run.
    if (!isUserScrollInProgress) {
        updateFormulaSize(
            cache = sizeCache,
            source = source,
            onContentLayoutChanged = onContentLayoutChanged,
            sizeDp = sizeDp,
            pendingSizeDp = pendingSizeDp,
            measured = measured,
        )
    }
}
