/*
 * Looks up the ChatParallelInsightKind whose wireValue equals the string, else null.
 */
package com.bravador.ai.chat

internal fun fromWireValue(
    value: String?,
): ChatParallelInsightKind? {
    return ChatParallelInsightKind.entries.firstOrNull { kind ->
        kind.wireValue == value
    }
}
