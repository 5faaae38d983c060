/*
 * Lays out a single inline formula at fixed pixel sizes. The child is measured at exactly widthPx
 * by formulaContentHeightPx and shifted down by formulaTopPx inside a widthPx by containerHeightPx
 * box.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * 按预先算好的像素尺寸测量公式，并以 formulaTopPx 的纵向偏移放入容器。
 */
internal class ChatRaTeXInlineMeasurePolicy(private val placement: ChatRaTeXInlinePlacementPx) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // The incoming constraints are ignored, and only the first measurable is measured.
        val formulaPlaceable = measurables.first().measure(Constraints.fixed(placement.widthPx, placement.formulaContentHeightPx))
        return layout(placement.widthPx, placement.containerHeightPx) {
            formulaPlaceable.placeRelative(0, placement.formulaTopPx)
        }
    }
}
