/*
 * Builds the body of a membership usage card as a ColumnScope content lambda: a header row with
 * the plan name, a plan pill and a pill button that calls onClick, then the remaining-usage
 * percentage, a reset-time line and a thin progress bar. The lambda reads only usage and
 * usagePercent, as captured when it is created. When usage is null, the plan helpers receive null
 * and the reset line is empty. The reset line turns the minutes or hours fields of usage into a
 * countdown, and usagePercent drives both the percentage text and the bar's fill width.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.themedColor
import app.ui.dialog.bravadorContentPressClickable
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlin.math.ceil

/**
 * 会员用量卡片的内容：标题行（套餐名 + 状态胶囊 + 「更多」按钮）、剩余用量百分比、重置时间说明和进度条。
 */
internal fun UsageSummaryCardContent(
    onClick: () -> Unit,
    usage: MemberSummary?,
    usagePercent: Double,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // 标题行
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 套餐名 + 状态胶囊，占据剩余宽度，使「更多」靠右
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The plan name comes from effectiveMemberLevel, which is passed as null when
                // usage is null; maxLines = 1 keeps the header to one line.
                Text(
                    text = MemberHelper.getPlanDisplayName(usage?.effectiveMemberLevel),
                    color = getTitleColor(),
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Medium,
                        fontSize = 20.sp,
                        lineHeight = 26.sp,
                    ),
                )
                // The lambda returned by MemberPlanLambda(usage, 0) is invoked immediately as the
                // Surface content, and CircleShape rounds it into a pill.
                Surface(
                    shape = CircleShape,
                    color = memberSurfaceColor(),
                    content = { MemberPlanLambda(usage, 0)() },
                )
            }
            // 点击区域高 48dp，可见胶囊高 32dp
            Box(
                modifier = Modifier.height(48.dp).bravadorContentPressClickable(
                    role = Role.Button,
                    onClick = onClick,
                ),
                contentAlignment = Alignment.Center,
            ) {
                // The same helper with index 1 fills the visible pill; contentColor sets the
                // default color for content inside it, while the enclosing 48dp Box, not just this
                // pill, takes the clicks.
                Surface(
                    modifier = Modifier
                        .height(32.dp),
                    shape = RoundedCornerShape(16.dp),
                    color = cardBackgroundColor(),
                    contentColor = getTextColor(),
                    content = { MemberPlanLambda(usage, 1)() },
                )
            }
        }
        // 用量区：百分比、说明行和进度条
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The offset moves the drawn text up by 6dp without changing the space it occupies in
            // the column, so the following rows stay where the padding puts them.
            Text(
                text = MemberHelper.formatPercent(usagePercent),
                color = getTitleColor(),
                style = MaterialTheme.typography.headlineLarge.copy(
                    // `tnum`：等宽数字
                    fontSize = 32.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFeatureSettings = "tnum",
                    lineHeight = 38.sp,
                ),
                modifier = Modifier
                    .padding(vertical = 2.dp)
                    .offset(y = (-6).dp),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Fixed label text, styled in the title color like the percentage.
                Text(
                    text = "\u672c\u5468\u5269\u4f59\u7528\u91cf",
                    color = getTitleColor(),
                    style = MaterialTheme.typography
                        .labelLarge
                        .copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp,
                        ),
                )
                // A separator between the label and the reset text, drawn in the card color rather
                // than the title color.
                Text(
                    text = "\u00B7",
                    color = getCardColor(),
                    fontSize = 14.sp,
                )
                // 重置时间：优先取分钟数，否则用小时数换算成分钟；都没有时使用重置文案
                var minutesUntilReset: Double? = (usage?.remainingResetMinutes as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull()
                // Minutes take precedence; hours are used only when the minutes field is missing,
                // not a JsonPrimitive, JSON null, or not numeric text. For example, hours "2.5"
                // becomes 150.0 minutes.
                if (minutesUntilReset == null) {
                    val hoursUntilReset = (usage?.remainingResetHours as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull()
                    minutesUntilReset = hoursUntilReset?.times(60)
                }
                val resetText: String = if (minutesUntilReset == null) {
                    // Without any countdown, a trimmed, non-blank resetLabel is inserted into the
                    // format string; a null or blank label gives an empty reset text.
                    val trimmedLabel = usage?.resetLabel?.trim()?.toString() ?: ""
                    val label = if (trimmedLabel.isNotEmpty()) {
                        trimmedLabel
                    } else {
                        null
                    }
                    if (label != null) {
                        String.format("%s\u91CD\u7F6E", label)
                    } else {
                        ""
                    }
                } else {
                    val totalMinutes = minutesUntilReset
                    // Every value below 10, including zero and negative numbers, yields the same
                    // fixed text.
                    if (totalMinutes < 10.0) {
                        "10\u5206\u949f\u5185\u91cd\u7f6e"
                    } else {
                        // Minutes are rounded up, so 59.2 becomes 60 and falls into the
                        // hours-and-minutes branch as 1 and 0.
                        val minutes = ceil(if (totalMinutes < 0.0) 0.0 else totalMinutes).toInt()
                        when {
                            minutes < 60 -> {
                                String.format("%d\u5206\u949f\u540e\u91cd\u7f6e", minutes)
                            }
                            // This branch runs up to and including exactly 1440 minutes, so 1440
                            // shows 24 and 0, and 90.5 shows 1 and 31.
                            minutes <= 24 * 60 -> {
                                String.format("%d\u5C0F\u65F6%d\u5206\u949f\u540E\u91CD\u7F6E", minutes / 60, minutes % 60)
                            }
                            else -> {
                                // Above 1440 minutes only whole days and leftover whole hours are
                                // shown and remaining minutes are dropped: 1500 gives 1 and 1, and
                                // 3000 gives 2 and 2.
                                String.format("%d\u5929%d\u5C0F\u65F6\u540E\u91CD\u7F6E", minutes / (24 * 60), (minutes % (24 * 60)) / 60)
                            }
                        }
                    }
                }
                // The reset text is limited to one line and ends in an ellipsis when the row is
                // too narrow.
                Text(
                    text = resetText,
                    color = getCardColor(),
                    style = MaterialTheme
                        .typography
                        .bodySmall
                        .copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                            lineHeight = 20.sp,
                        ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // 进度条：圆角轨道，填充部分从左向右按百分比延伸
            val progressWeight = (usagePercent / 100.0).toFloat()
            // remember keyed on usagePercent rebuilds the semantics object only when the
            // percentage changes; it is attached to the track below.
            val semantics = remember(usagePercent) { UsageProgressSemantics(usagePercent) }
            // Clipping the track to CircleShape rounds its ends and also clips the inner fill to
            // the same rounded outline.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .height(6.dp)
                    .clip(CircleShape)
                    .background(themedColor("#E9E9EB", "#3A3A3C"))
                    .semantics(properties = semantics),
                contentAlignment = Alignment.TopStart,
            ) {
                // The fill takes progressWeight as a fraction of the track width, so a
                // usagePercent of 42.0 fills 0.42 of it, starting from the left edge.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progressWeight)
                        .background(cardBackgroundColor()),
                )
            }
        }
    }
}
