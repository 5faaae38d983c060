/*
 * Names three history assistant merge modes, with no behavior attached.
 */
package com.bravador.ai.chat

internal enum class HistoryAssistantMergeMode {
    None,
    AppendSubMessages,
    PromoteMessageIdentity,
}
