/*
 * Pairs a composer sheet state with the outcome returned alongside it.
 */
package com.bravador.ai.chat

internal data class ChatComposerPlusSheetResult(
    val state: ChatComposerPlusSheetState,
    val outcome: ChatComposerPlusSheetOutcome
)
