/*
 * Pairs plain and HTML text from a user snapshot; it counts as blank only when both are blank.
 */
package com.bravador.ai.chat

internal data class RoomUserSnapshotTextFingerprint(
    val content: String,
    val htmlContent: String
) {
    fun isBlank(): Boolean = content.isBlank() && htmlContent.isBlank()
}
