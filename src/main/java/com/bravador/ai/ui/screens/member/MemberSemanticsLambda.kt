package com.bravador.ai.ui.screens.member

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

// Stateless modifier blocks of the member screens, selected by kind.
internal class MemberSemanticsLambda(
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        // Kinds 0 to 2 return early; every other kind falls through to scaling, so p0 must then be
        // a GraphicsLayerScope.
        when (kind) {
            // A tap on the sheet itself (p0 is its Offset) is taken and goes no further, so it does not reach the backdrop.
            0 -> return Unit
            1 -> {
                (p0 as SemanticsPropertyReceiver).heading()
                return Unit
            }
            2 -> {
                (p0 as SemanticsPropertyReceiver).contentDescription = "清空搜索"
                return Unit
            }
        }
        val scope = p0 as GraphicsLayerScope
        // Draws at about 78% on both axes, e.g. a 36 dp box appears near 28 dp; layout size is
        // unchanged.
        scope.scaleX = 0.7777778f
        scope.scaleY = 0.7777778f
        return Unit
    }
}
