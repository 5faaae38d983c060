/*
 * A private bundle of plain content, HTML content and a reference list; data class equality
 * compares all three, the list element by element.
 */
package com.bravador.ai.chat

private data class RoomUserSnapshotFingerprint(
    val content: String,
    val htmlContent: String,
    val referenceKeys: ArrayList<ChatReference>
)
