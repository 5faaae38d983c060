/*
 * Emits one debug log line describing a composed markdown segment, but only when layout tracking
 * is on.
 */
package com.bravador.ai.chat.rendering.ui

import logging.ChatLog
import kotlinx.coroutines.CoroutineScope
import renderplan.ImageSegment
import renderplan.PlanSegment
import renderplan.RenderPlan

internal class ChatMarkdownComposedLog(
    val shouldTrackLayout: Boolean,
    val unit: PlanSegment,
    val plan: RenderPlan,
    val mountIndex: Int,
    val isUserScrollInProgress: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When tracking is off, this returns before any segment fields are read or anything is
        // logged.
        if (!shouldTrackLayout) return
        val imageSegment = unit as? ImageSegment
        val atomicReason2 = imageSegment?.atomicReason
        // Non-image segments and image segments without an atomic reason both log the reason as
        // "none".
        val atomicReason = atomicReason2?.name ?: "none"

        // The lambda builds a single space-separated key=value message from the plan's owner,
        // character count, the segment's id, type and estimated pixel height, the atomic reason,
        // the mount index and the scroll flag.
        ChatLog.debug("markdown_chunk_composed") {
            val ownerSuffix = ChatLog.suffix(plan.ownerId)
            val unitSuffix = ChatLog.suffix(unit.id())
            val type = ChatSegmentTypes.typeName(unit)
            val chars = plan.charCount
            val estimatedHeightPx = unit.estimatedHeightPx()
            StringBuilder()
                .append("ownerSuffix=").append(ownerSuffix).append(" unitSuffix=").append(unitSuffix).append(" type=")
                .append(type).append(" chars=").append(chars).append(" estimatedHeightPx=")
                .append(estimatedHeightPx).append(" atomicReason=").append(atomicReason).append(" mount=").append(mountIndex)
                .append(" userScrolling=").append(isUserScrollInProgress)
                .toString()
        }
    }
}
