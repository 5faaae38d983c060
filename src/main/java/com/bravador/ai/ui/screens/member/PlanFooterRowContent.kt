/*
 * Lays out one plan row in the purchase footer, with the plan title at a fixed 14sp normal weight
 * on the left and a wrapping group of items on the right. The group is built from the plan, its
 * quote and the selected and highlighted flags, and it takes all the width the title leaves.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberProQuote

/**
 * 套餐购买底栏中的一行：左侧为套餐标题，右侧为流式排列的内容。
 */
internal class PlanFooterRowContent(
    private val plan: com.bravador.ai.member.MemberPlan,
    private val quote: com.bravador.ai.member.MemberProQuote,
    private val selected: Boolean,
    private val highlighted: Boolean,
) : @Composable () -> Unit {
    /**
     * The opt-in covers the FlowRow call below, which uses ExperimentalLayoutApi.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title has no weight, so it is measured at its natural width first, and a long
            // title shrinks the space left for the flow group.
            Text(
                text = plan.resolveTitle(),
                color = MemberPalette.TitleColor,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )

            FlowRow(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                itemVerticalAlignment = Alignment.CenterVertically,
                content = androidx.compose.foundation.selection.a_2(plan, quote, selected, highlighted),
            )
        }
    }
}
