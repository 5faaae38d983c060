/*
 * Draws one of six small composable pieces of UI from the single value in captured, with kind
 * picking the branch: a fixed centred label, overlay layer content, an empty-state block, a coupon
 * status tag, a plan title, or an order's details. Each branch casts captured to the type it
 * expects and then reads it, so kind and captured must be set to match. The enabled flag changes
 * something different in each branch: a colour, the icon, the value given to a composition local,
 * or whether a spinner replaces the order details.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.homev2.content.LayerContent
import com.bravador.ai.homev2.layout.ChatOverlayLayoutHost
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberCouponStatus
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.tabbitspace.BravadorSpaceSearchIcon
import com.bravador.ai.themedColor
import com.bravador.ai.ui.screens.member.MemberLabelValue
import com.bravador.ai.ui.screens.member.getBorderColor
import com.bravador.ai.ui.screens.member.getCardColor
import com.bravador.ai.ui.screens.member.getTitleColor

/**
 * Composable content shared by several screens; [kind] selects which content is drawn
 * from [captured], and [enabled] switches its state.
 */
class SkillsComposeLambda(val captured: Any?, val enabled: Boolean, val kind: Int) : @Composable () -> Unit {
    /**
     * Takes the same three values with the first two swapped, and passes them on to the primary
     * constructor unchanged.
     */
    constructor(enabled: Boolean, captured: Any?, kind: Int) : this(captured, enabled, kind)

    @Composable
    override fun invoke() {
        // Every value of kind above 4, negative values included, reaches the else branch and is
        // treated as an order.
        when (kind) {
            0 -> {
                // The as cast throws ClassCastException when captured is not a ChatSkillsPalette,
                // and after it the compiler treats captured as that type.
                captured as ChatSkillsPalette
                val palette = captured
                Box(contentAlignment = Alignment.Center) {
                    // When enabled is true the label uses palette.cardColor, and when it is false
                    // it uses palette.textSecondaryColor.
                    Text(
                        text = "继续",
                        color = if (enabled) palette.cardColor else palette.textSecondaryColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            1 -> {
                // Generic type arguments are erased at runtime, so this cast checks only that
                // captured is a three-argument function, not the types of its parameters.
                captured as Function3<*, *, *, *>
                val content = captured
                // The provided value is the inverse of enabled, so enabled true supplies false to
                // LocalChatOverlayLayout for everything inside LayerContent.
                CompositionLocalProvider(ChatOverlayLayoutHost.LocalChatOverlayLayout provides !enabled) {
                    LayerContent(content = content)
                }
            }
            2 -> {
                captured as String
                val emptyText = captured
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 160.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // RoundedCornerShape(50) rounds each corner by 50 percent, which turns this
                    // 46dp square background into a circle.
                    Box(
                        modifier =
                            Modifier
                                .size(46.dp)
                                .background(themedColor("#F5F6F8", "#303030"), RoundedCornerShape(50)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Both icons use the same 18dp size and themed tint, so enabled changes
                        // only which glyph appears.
                        if (enabled) {
                            BravadorSpaceSearchIcon(
                                color = themedColor("#4E5562", "#D0D6E0"),
                                modifier = Modifier.size(18.dp)
                            )
                        } else {
                            Icon(
                                imageVector = Icons.Outlined.Inbox,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = themedColor("#4E5562", "#D0D6E0")
                            )
                        }
                    }
                    // The captured string is shown centred under the icon as it is, and an empty
                    // string still takes up a row in the spaced column.
                    Text(
                        text = emptyText,
                        color = themedColor("#111217", "#F7F8F8"),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Light,
                        textAlign = TextAlign.Center
                    )
                }
            }
            3 -> {
                captured as MemberCoupon
                val coupon = captured
                // Each status maps to its own fixed label, and Unknown falls back to the coupon's
                // raw status text.
                val status = MemberHelper.toCouponStatus(coupon)
                val textValue =
                    when (status) {
                        MemberCouponStatus.Unused -> "未使用"
                        MemberCouponStatus.Used -> "已使用"
                        MemberCouponStatus.Expired -> "已过期"
                        // The raw text is trimmed before the emptiness check, so a value such as
                        // three spaces becomes "-".
                        MemberCouponStatus.Unknown -> coupon.userCouponStatusString.trim().ifEmpty { "-" }
                    }
                val tone =
                    when {
                        // A disabled tag takes the card colour, while an enabled one uses a fixed
                        // themed grey.
                        !enabled -> getCardColor()
                        else -> themedColor("#4F4F54", "#D1D1D6")
                    }
                Text(
                    text = textValue,
                    modifier = Modifier.padding(horizontal = 9.dp, vertical = 4.dp),
                    color = tone,
                    fontSize = 11.sp
                )
            }
            4 -> {
                captured as MemberPlan
                val workingPlan = captured
                Box(contentAlignment = Alignment.Center) {
                    // The title is kept to one line and cut with an ellipsis, so a long plan name
                    // cannot make the box taller.
                    Text(
                        text = workingPlan.resolveTitle(),
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = if (enabled) getTitleColor() else getCardColor(),
                        style = MaterialTheme.typography.labelMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 21.sp),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            else -> {
                captured as MemberOrder
                // While enabled is true only a spinner is shown and none of the order's fields are
                // read.
                if (enabled) {
                    CircularProgressIndicator()
                } else {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(9.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        val orderNumber = captured.getRawOrderNo()
                        val paymentRecords = captured.paymentRecords
                        val histories = captured.records
                        MemberLabelValue("订单号", orderNumber)
                        MemberLabelValue("商品", MemberHelper.getOrderProductName(captured))
                        MemberLabelValue("下单时间", MemberHelper.formatDateTime(captured.createTime))
                        MemberLabelValue("支付方式", MemberHelper.getPaymentProviderLabel(captured))
                        MemberLabelValue("金额", MemberHelper.formatOrderPrice(captured))
                        MemberLabelValue("状态", MemberHelper.getOrderStatusLabel(captured))
                        // The divider and the heading appear only when at least one of the two
                        // lists has entries.
                        if (paymentRecords.isNotEmpty() || histories.isNotEmpty()) {
                            HorizontalDivider(color = getBorderColor())
                            Text(
                                text = "支付记录",
                                color = getTitleColor(),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            // paymentRecords come first in the combined list and distinctBy keeps
                            // the first entry for each paymentNo, so payments [A, B] and history
                            // [B, C] give A, the payment copy of B, then C.
                            val rows =
                                (paymentRecords + histories)
                                    .distinctBy { it.paymentNo }
                            // A blank providerType shows the fallback label, and each row's value
                            // reads as currency, then amount, then a dot and the status string.
                            rows.forEach { record ->
                                MemberLabelValue(
                                    label = record.providerType.ifBlank { "未知方式" },
                                    value = "${record.currency} ${record.amount} · ${record.statusString}"
                                )
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
