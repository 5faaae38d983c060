/*
 * Carries a ChatV3ParallelContextSelection as a data value that is a ChatEventSink.
 */
package com.bravador.ai.chat

internal data class ParallelContextSelected(val selection: ChatV3ParallelContextSelection) : ChatEventSink
