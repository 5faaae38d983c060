/*
 * Composable slot lambda whose argument is ignored and whose kind code picks one of four contents:
 * a title text taken from the payment sheet content, a padded column holding the usage context
 * row, the plan card badges, or a close label. The target is cast to the type that kind expects,
 * so pairing a kind with the wrong target throws ClassCastException during composition.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberUtils

// Composable slot contents of the member screens; kind selects which one is shown.
internal class MemberComposableContent(
    private val target: Any?,
    private val kind: Int,
) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(p0: Any?) {
        // Any kind other than 0, 1 or 2 falls through to the close label, so its target must be a
        // MemberPayment.
        when (kind) {
            0 -> Text(
                (target as MemberPaymentSheetContent).close,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            1 -> Column(
                modifier = Modifier.padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                @Suppress("UNCHECKED_CAST")
                memberUsageContextRow(
                    target as () -> Unit,
                )
            }
            2 -> planCardBadgeContents(
                (target as MemberPlanCardBadges),
            )
            else -> Text(
                text = if ((target as MemberPayment).localized) {
                    MemberUtils.pickByLocale("关闭", "Close")
                } else {
                    "关闭"
                },
            )
        }
    }
}
