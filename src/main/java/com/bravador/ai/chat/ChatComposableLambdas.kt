/*
 * Returns composable lambdas rather than composables, so callers can hand them on as slot content.
 * One lays out message parts top to bottom and sends markdown parts and display formulas to their
 * own renderers. The other draws a reset icon whose opacity follows whether the default thinking
 * level is selected.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravador.ai.ResourceIds

/**
 * The lambda captures action, parts and color. Each time it runs it builds one new
 * MarkdownRenderConfig, which every markdown part in that pass shares.
 */
internal fun chatMarkdownContentBody(
    action: () -> Unit,
    parts: List<ChatBaseHolder>,
    color: Color
): @Composable () -> Unit = {
    val renderConfig = MarkdownRenderConfig()
    Box(
        modifier = contentModifier(Modifier, action),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The when has no else branch, so a ChatBaseHolder of any other type renders nothing.
            parts.forEach { part ->
                when (part) {
                    is ChatMarkdownPart -> {
                        renderMarkdownBlock(part.text, color, renderConfig)
                    }
                    is DisplayFormula -> {
                        renderLatexBlock(part.source, part.leadingLabel)
                    }
                }
            }
        }
    }
}

/**
 * Reading selectedLevel.value inside the lambda means the icon recomposes whenever that state
 * changes.
 */
internal fun thinkingResetIcon(
    color: Color,
    options: ThinkingStrengthConfig,
    selectedLevel: MutableState<String>
): @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        // Dimmed while the default level is already selected
        val alpha = if (selectedLevel.value == options.defaultLevel) 0.42f else 1f
        Icon(painter = painterResource(ResourceIds.chat_thinking_reset), contentDescription = "恢复默认思考强度", modifier = Modifier.size(16.dp), tint = color.copy(alpha = alpha))
    }
}
