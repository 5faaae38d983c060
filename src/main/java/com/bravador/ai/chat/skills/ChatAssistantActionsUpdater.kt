/*
 * Renders one row of a lazy skill grid. The lazy index picks a skill list from items, and each
 * skill becomes an equal-weight SkillGridCard. Equal-weight Spacers then pad the row up to count
 * columns, so a short last row keeps the same card widths.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import com.bravador.ai.auth.carrier.ctcc.CtccCompletionAction

/**
 * 技能网格中一行的 items 渲染；不足 count 的位置以等宽 Spacer 补齐。
 */
class ChatAssistantActionsUpdater(
    private val items: ArrayList<List<ChatSkillSummary>>,
    private val count: Int,
    private val focusManager: FocusManager,
    private val onItemClick: (ChatSkillSummary) -> Unit,
    private val sourceId: String,
    private val stateHolder: SkillStateHolder,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the lazy list must be sized to items.size.
        val row = items[index]
        Row(
            modifier = Modifier.padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            row.forEach { m ->
                val onClick = remember(focusManager, onItemClick, m) {
                    CtccCompletionAction(focusManager, 1, onItemClick, m)
                }
                SkillGridCard(
                    skill = m,
                    onClick = onClick,
                    modifier = Modifier.weight(1f),
                    sourceId = sourceId,
                    stateHolder = stateHolder,
                )
            }
            // With count 4 and three skills this adds one Spacer; a row longer than count adds
            // none, since repeat runs zero times for a negative number.
            repeat(count - row.size) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
