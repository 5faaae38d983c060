/*
 * Renders one of a fixed set of member-screen pieces chosen by an integer, so one class can serve
 * as many parameterless composable lambdas. Low kinds give status or title texts, cards filled
 * with constant sample data, or surfaces that host MemberScreenLambdas content. Every other kind
 * falls back to the reset-coupon row.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor
import com.bravador.ai.member.FeatureItem
import com.bravador.ai.member.HomeIconTarget
import com.bravador.ai.member.MemberMobileContent
import com.bravador.ai.member.MemberMobileFeatureGroups
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberUtils
import com.bravador.ai.themedColor
import kotlinx.serialization.json.JsonPrimitive

/** Shared composable content of the member screens, selected by [kind]. */
class ComposableSingletonLambda(private val kind: Int) : @Composable () -> Unit {
    /**
     * The branch is chosen again on each composition, but kind is fixed at construction, so one
     * instance always draws the same branch.
     */
    @Composable
    override fun invoke() = when (kind) {
        0 -> Text(MemberUtils.pickByLocale("选择订单价格", "Choose an order price"))
        // Kind 1 emits nothing.
        1 -> Unit
        2 -> Text("支付未完成，请重新发起")
        3 -> Text("订单详情")
        4 ->
            Box(Modifier.padding(16.dp)) {
                // remember keeps one MemberStateInitializer(0) instance across recompositions
                // instead of creating a new one each time. The HomeIconTarget is built from
                // constant JSON primitives, one a string and one a number.
                UsageSummaryCard(
                    HomeIconTarget(
                        JsonPrimitive("42.5%"),
                        JsonPrimitive(720),
                    ),
                    remember { MemberStateInitializer(0) },
                )
            }
        // Kinds 5 and 7 use the same background color and differ only in which MemberScreenLambdas
        // content they host.
        5 ->
            Surface(
                color = hexColor("#F5F6F8"),
                content = MemberScreenLambdas.lambda25,
            )
        6 ->
            Box(Modifier.padding(16.dp)) {
                // Sample plan under the key "standard". The first feature group holds two items,
                // and only the first of them is flagged true; the second group holds one item.
                MemberPlanCard(
                    MemberPlan(
                        MemberMobileContent(
                            MemberMobileFeatureGroups(
                                listOf(
                                    FeatureItem("更高的每周用量", true),
                                    FeatureItem("支持移动端对话与任务"),
                                ),
                                listOf(FeatureItem("使用桌面端扩展能力")),
                            ),
                        ),
                    ),
                    "standard",
                )
            }
        7 ->
            Surface(
                color = hexColor("#F5F6F8"),
                content = MemberScreenLambdas.lambda27,
            )
        8 -> Text("支付成功")
        9 -> Text(MemberUtils.pickByLocale("暂时无法继续购买", "Couldn’t continue purchase"))
        // This is the same text as kind 8, so the two kinds render identically.
        10 -> Text("支付成功")
        11 -> Text("会员权益已生效")
        else ->
            Row(
                Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 10.dp,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Reached for any kind outside 0 to 11, negative values included. weight(1f) gives
                // the column all the width the chevron leaves, which keeps the chevron at the
                // row's end.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(7.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        "额度不够时，用重置券补满",
                        color = getTitleColor(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        "恢复本周期用量到 100%，重置日期不变",
                        color = getCardColor(),
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                    )
                }
                // The chevron color is the themed color with its alpha replaced by 0.72.
                UsageChevron(
                    .90f,
                    themedColor("#757677", "#8D8D8D").copy(0.72f),
                    Modifier.size(12.dp),
                    true,
                )
            }
    }

}
