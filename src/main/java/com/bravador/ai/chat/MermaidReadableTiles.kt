/*
 * Bundles a TileRenderPlan with its bitmaps and a vertical ink-centre value.
 */
package com.bravador.ai.chat

import android.graphics.Bitmap

data class MermaidReadableTiles(
    val plan: TileRenderPlan,
    val bitmaps: List<Bitmap>,
    val inkCenterY: Float,
)
