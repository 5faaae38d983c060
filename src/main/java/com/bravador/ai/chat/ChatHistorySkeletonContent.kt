/*
 * Draws a placeholder for the chat history while it loads: a column pinned to the top centre of
 * the box, 38dp from the top, with 16dp left free on each side. Inside it, user and assistant
 * skeleton groups alternate with 28dp between them, each drawn with the same brush, colour and
 * alpha.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.constants.AppConstants
import navigation.ComposableContent

internal class ChatHistorySkeletonContent(
    private val brush: SolidColor,
    private val color: Long,
    private val alpha: Float,
) : ComposableContent {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // The maxWidth is reduced by 32dp and clamped at zero, so a narrow box never gives a
        // negative width: 360dp gives 328dp, 20dp gives 0dp.
        val groupWidth = ((scope.maxWidth - 32.dp).value.coerceAtLeast(0f)).dp
        Column(
            modifier = with(scope) { Modifier.align(Alignment.TopCenter) }
                .padding(top = 38.dp)
                .width(groupWidth),
            verticalArrangement = Arrangement.spacedBy(28.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            skeletonUserGroup(38, brush)
            skeletonAssistantGroup(AppConstants.iconSizes, groupWidth, brush, color, alpha)
            skeletonUserGroup(30, brush)
            skeletonAssistantGroup(AppConstants.thumbnailSizes, groupWidth, brush, color, alpha)
        }
    }
}
