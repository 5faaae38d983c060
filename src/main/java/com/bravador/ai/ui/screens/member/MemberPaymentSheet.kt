/*
 * Renders a payment bottom sheet above a full-screen backdrop. The sheet shows a heading,
 * explanatory text, a plan chip with its price, optional renewal terms, an optional QR bitmap and
 * a close button. All texts come from three payment flags (waiting for debit, contract, student
 * contract) and a locale flag. The heading is chosen first, and then the description is replaced
 * or extended using the same flags. The sheet is dismissed only through onDismiss, which fires on
 * a tap on the backdrop or on the button.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.asBottomSheet
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberUtils

/**
 * A null bitmap leaves out the QR image entirely. The chinese flag defaults to the device locale
 * check but can be passed explicitly to force either language.
 */
@Composable
internal fun MemberPaymentSheet(
    payment: MemberPayment,
    plan: MemberPlan,
    bitmap: ImageBitmap?,
    onDismiss: () -> Unit,
    chinese: Boolean = MemberUtils.isChineseLocale(),
) {
    val subscriptionOrder = payment.isWaitingForDebit
    val autoRenew = payment.isContract
    val studentPlan = payment.studentContract
    // This default stays unchanged only for a fresh, non-student auto-renew order. Every other
    // combination overwrites it or appends to it in the branches below.
    var description = if (chinese) {
        "使用微信扫码确认自动续费。首笔扣款成功后，会员权益生效。"
    } else {
        "Scan with WeChat to confirm auto-renewal. Your membership starts after the first payment."
    }
    // Branches are tried in order, so an order waiting for debit wins over the contract flag. The
    // "signed" status only distinguishes cases among orders that are waiting for debit.
    val heading = when {
        subscriptionOrder && payment.contractStatus == "signed" ->
            if (chinese) "已签约，待扣款" else "Subscribed, payment pending"
        subscriptionOrder -> if (chinese) "签约订单处理中" else "Subscription order pending"
        autoRenew -> if (chinese) "微信扫码签约" else "Scan to subscribe with WeChat"
        else -> "微信扫码支付"
    }
    if (subscriptionOrder) {
        description = if (chinese) {
            "可关闭此窗口。扣款结果可在订单中心查看。"
        } else {
            "You can close this window and check the result in Orders."
        }
    } else if (autoRenew && studentPlan) {
        // The English sentences need a separating space, while the Chinese text joins directly
        // after its full-width full stop.
        description += (if (chinese) "" else " ") + if (chinese) {
            "学生资格有效期间按签约优惠价续费，资格失效后停止自动续费。"
        } else {
            "Renew at the agreed student price while eligible. Auto-renewal stops when your student status expires."
        }
    } else if (!autoRenew) {
        description = "请使用微信扫描二维码完成支付，支付成功后会员权益将自动生效"
    }
    // Renewal terms are only shown for a fresh, non-student order.
    val renewalTerms = payment.renewalPrice
        ?.takeUnless { subscriptionOrder || studentPlan }
        ?.let { renewalPrice ->
            val template = if (chinese) {
                "首期享优惠，后续按 %s 续费。"
            } else {
                "The discount applies to the first period. Subsequent renewals cost %s."
            }
            template.format(MemberUtils.formatPrice(renewalPrice))
        }
    // The frozen order price takes precedence. Only when it is null is the plan's formatted price
    // used, with the monthly suffix appended as is. If both are null, amount is null and the chip
    // shows no price.
    val amount = payment.frozenPrice?.let { MemberUtils.formatPrice(it) }
        ?: MemberHelper.formatPlanPrice(plan)?.let { it + "/月" }
    val closeLabel = if (autoRenew && !chinese) "Close" else "关闭"
    val content = MemberPaymentSheetContent(heading, description, amount, renewalTerms, closeLabel)
    val memberSecondary = Color(0xFF8E8E93)
    // The chip background is this light grey at 68% opacity.
    val memberChipSpace = Color(0xFFEEEEEF).copy(alpha = 0.68f)
    val memberPressSpace = Color(0xFF111217)
    // A fresh auto-renew order gets the smaller type (11.5 sp text on 20.5 sp lines instead of 13
    // sp on 22 sp), since its description carries the longer contract wording.
    val compactDescription = autoRenew && !subscriptionOrder

    // Children stack in order, so the backdrop box lies underneath and the sheet column is drawn
    // and hit-tested above it.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Tapping outside the sheet dismisses it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(onDismiss) {
                    // Keying pointerInput on onDismiss restarts the detector when a new callback
                    // arrives. Otherwise it would keep invoking the lambda captured on first
                    // composition.
                    detectTapGestures(onTap = { onDismiss() })
                },
        )
        // Clipping comes before background so the white fill gets the rounded top corners.
        // Scrolling comes before padding so the padding scrolls along with the content.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
                .background(Color.White)
                .pointerInput(Unit) {
                    // The empty tap handler makes the sheet itself a hit target. Without it, taps
                    // on the sheet would fall through to the backdrop and dismiss it.
                    detectTapGestures(onTap = {})
                }
                .asBottomSheet()
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, top = 22.dp, end = 24.dp, bottom = 26.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = heading,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                color = memberPressSpace,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { heading() },
                textAlign = TextAlign.Center,
            )
            Text(
                text = description,
                modifier = Modifier
                    .then(
                        if (autoRenew) {
                            Modifier
                        } else {
                            Modifier.widthIn(max = 265.dp)
                        },
                    )
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                color = memberSecondary,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = 11.5.sp.takeIf { compactDescription } ?: 13.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 20.5.sp.takeIf { compactDescription } ?: 22.sp,
                ),
                textAlign = TextAlign.Center,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(memberChipSpace, RoundedCornerShape(12.dp))
                    .heightIn(min = 44.dp)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.sidebar_benefit_membership),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(memberPressSpace),
                    modifier = Modifier.size(18.dp),
                )
                // Weight 1 lets the title take all remaining width, which pushes the price to the
                // row's end edge.
                Text(
                    text = plan.resolveTitle(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = memberPressSpace,
                    modifier = Modifier.weight(1f),
                )
                amount?.let {
                    Text(
                        text = it,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = memberPressSpace,
                    )
                }
            }
            // Renewal terms are null when there is no renewal price or the order is excluded
            // above, and then this line is not composed.
            renewalTerms?.let {
                Text(
                    text = it,
                    color = memberSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
            }
            // FilterQuality.None scales the QR code without smoothing so module edges stay sharp.
            // Size is applied before padding, so the 214 dp box leaves a 190 dp image area.
            bitmap?.let { qr ->
                Image(
                    painter = BitmapPainter(qr, filterQuality = FilterQuality.None),
                    contentDescription = heading,
                    modifier = Modifier
                        .size(214.dp)
                        .padding(12.dp),
                )
            }
            // The button fires the same onDismiss callback as a tap on the backdrop.
            Button(
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = memberPressSpace,
                    contentColor = Color.White,
                ),
            ) {
                Text(
                    text = content.close,
                )
            }
        }
    }
}
