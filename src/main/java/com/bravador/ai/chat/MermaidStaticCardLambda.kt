/*
 * Drives the static preview of one Mermaid card through state held on the shared previews object,
 * with mode picking the step. A mode 1 instance registers the card while it is composed, and a
 * mode 0 instance starts a tile export for a pending card. A mode 2 instance reserves memory for a
 * tile plan and stores the reserved byte count. The remaining mode accepts rendered tiles only if
 * they fit that reservation. previews.reservedBytes is one field, not kept per card, so the latest
 * successful reservation sets the limit that accepted tiles are checked against.
 */
package com.bravador.ai.chat

import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.launch

/**
 * Shared callback for a Mermaid static card: mode 0 exports a preview, mode 1 registers the card
 * while it is shown, mode 2 applies a tile plan, any other mode accepts rendered tiles.
 */
class MermaidStaticCardLambda(
    private val previews: ChatMarkdownMermaidStaticPreviews,
    private val card: MermaidCardKey,
    private val mode: Int
) : (Any?) -> Any {
    override operator fun invoke(arg: Any?): Any {
        return when (mode) {
            0 -> {
                val preview = arg as MermaidPreview
                // The result is true only when an export coroutine was launched. Disposed previews
                // and cards that are not pending return false.
                var exporting = false
                if (!previews.isDisposed) {
                    val pendingCards = previews.pendingCards
                    if (pendingCards.contains(card)) {
                        // A card that cannot export is marked failed, and a retry is scheduled
                        // only while the card is still active.
                        if (!previews.canExport(card, preview, false)) {
                            previews.failedCards.add(card)
                            if (previews.activeCards.contains(card)) {
                                previews.scheduleRetry(card)
                            }
                        } else {
                            // The export runs in the previews' coroutine scope, so this call
                            // returns before any tiles are produced.
                            previews.scope.launch {
                                previews.exportTiles(card, preview)
                            }
                            exporting = true
                        }
                    }
                }
                exporting
            }
            1 -> {
                val scope = arg as DisposableEffectScope
                val refCounts = previews.refCounts
                // Reference count per card: each composition that shows the card adds one, and the
                // onDispose below hands the card back through releaseCard.
                val count = refCounts[card] ?: 0
                refCounts[card] = count + 1
                val recentCards = previews.recentCards
                // Move a card that already has a preview to the end of the recent list
                if (previews.previewBitmaps.containsKey(card)) {
                    recentCards.remove(card)
                    recentCards.add(card)
                }
                scope.onDispose {
                    previews.releaseCard(card)
                }
            }
            2 -> {
                val plan = arg as TilePlan
                previews.isPlanning = true
                previews.plannedCards.add(card)
                // The plan is recorded as planned even when the reservation fails. reservedBytes
                // changes only on success, and the Boolean result reports whether memory was
                // granted.
                val reserved = previews.reserveMemory(card, plan.byteCount())
                if (reserved) {
                    previews.reservedBytes = plan.byteCount()
                }
                reserved
            }
            else -> {
                val tiles = arg as MermaidTiles
                // Sums the real allocation sizes of the rendered bitmaps. For example, two tiles
                // of 4 MB each give 8 MB, which is accepted when at least 8 MB was reserved.
                var totalBytes = 0L
                for (bitmap: Bitmap in tiles.bitmaps) {
                    totalBytes += bitmap.allocationByteCount.toLong()
                }
                val accepted: Boolean
                if (totalBytes <= previews.reservedBytes) {
                    // Tiles that fit are still rejected if the card left the screen or the
                    // previews were disposed. On acceptance the tiles are published, the
                    // reservation is cleared to zero and the card stops counting as exporting.
                    if (previews.activeCards.contains(card) && !previews.isDisposed) {
                        previews.exportedTiles.value = Pair(card, tiles)
                        previews.reservedBytes = 0L
                        previews.exportingCards.remove(card)
                        accepted = true
                    } else {
                        accepted = false
                    }
                } else {
                    accepted = false
                }
                accepted
            }
        }
    }
}
