/*
 * Renders the body of two member dialogs from one function object: a payment view with intro text,
 * price pill, optional renewal note, optional QR code and optional expiry line, or a right-aligned
 * column of price-choice buttons. The private constructor stores everything in untyped slots plus
 * a kind flag. The two public constructors fix the kind and decide which argument goes into which
 * slot. invoke branches on kind and casts each slot back to the type its constructor put there, so
 * a constructor's slot pairing and invoke must change together.
 */
package com.bravador.ai.ui.screens.member

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravador.ai.DeepSeekPalette
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberOrderPriceChoice
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberText
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * 会员相关弹窗内容（商业付款 + 价格选择）。
 *
 * 按 kind 区分：
 * - kind=0: 商业付款弹窗正文（说明、价格标签、续费提示、二维码、有效期）
 * - kind=1: 订单价格选择弹窗的按钮列
 */
internal class MemberDialogContent private constructor(
    private val kind: Int,
    // kind=0: 顶部说明, kind=1: 第一个按钮文字
    private val title: String,
    // kind=0: 价格标签, kind=1: 第二个按钮文字
    private val description: String,
    // kind=0: 二维码效果的 key, kind=1: 价格选择
    private val state: Any?,
    // kind=0: 二维码描述, kind=1: 第一个按钮回调
    private val secondaryAction: Any?,
    // kind=0: payment, kind=1: 第二个按钮回调
    private val primaryAction: Any?,
    // kind=0: qrBitmap, kind=1: 第三个按钮回调
    private val tertiaryAction: Any?,
) : @Composable () -> Unit {

    /**
     * Builds the kind 1 button column: the resume label and onResume fill title and
     * secondaryAction, the latest label and onSelectLatest fill description and primaryAction, and
     * onKeepCancelled fills tertiaryAction.
     */
    constructor(
        priceChoice: MemberOrderPriceChoice,
        onResume: () -> Unit,
        onSelectLatest: () -> Unit,
        onKeepCancelled: () -> Unit,
        resumeLabel: String,
        latestLabel: String,
    ) : this(
        kind = 1,
        title = resumeLabel,
        description = latestLabel,
        state = priceChoice,
        secondaryAction = onResume,
        primaryAction = onSelectLatest,
        tertiaryAction = onKeepCancelled,
    )

    /**
     * Builds the kind 0 payment body: effectKey goes into state, the QR description into
     * secondaryAction, payment into primaryAction and the bitmap into tertiaryAction.
     */
    constructor(
        title: String,
        payment: MemberPayment,
        qrBitmap: Bitmap?,
        description: String,
        effectKey: String,
        qrContentDescription: String,
    ) : this(
        kind = 0,
        title = title,
        description = description,
        state = effectKey,
        secondaryAction = qrContentDescription,
        primaryAction = payment,
        tertiaryAction = qrBitmap,
    )

    /**
     * The suppression covers the casts to () -> Unit below, whose function type can only be partly
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // Only the two public constructors set kind, so it is 0 or 1 here, and anything not 0
        // takes the button branch.
        if (kind == 0) {
            // These casts hold only because the payment constructor fills the slots in this exact
            // pairing. Moving an argument to another slot there without changing this block throws
            // ClassCastException on composition.
            val payment = primaryAction as MemberPayment
            val qrBitmap = tertiaryAction as Bitmap?
            val effectKey = state as String
            val qrContentDescription = secondaryAction as String

            // spacedBy puts 12dp only between children that are actually emitted, so a skipped
            // note, QR or expiry block leaves no gap.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = DeepSeekPalette.hexColor("#4E5562"),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // A 999dp corner radius exceeds half the pill's height, so the corners are clamped
                // and the price label gets fully round ends.
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = DeepSeekPalette.hexColor("#F5F6F8"),
                    content = MemberTextContent(description, 3),
                )
                // hideRenewalNote overrides everything else. Otherwise a student plan always gets
                // the fixed eligibility text, and other plans get a note only when renewalPrice is
                // set.
                val renewalNote = if (!payment.hideRenewalNote) {
                    if (payment.isStudentPlan) {
                        if (MemberText.prefersChinese()) {
                            "学生资格有效期间按签约优惠价续费，资格失效后停止自动续费。"
                        } else {
                            "Renew at the agreed student price while eligible. Auto-renewal stops when your student status expires."
                        }
                    } else {
                        val renewalPrice = payment.renewalPrice
                        // The price goes through MemberText.formatPrice and replaces %s in
                        // whichever sentence the language check picked.
                        if (renewalPrice != null) {
                            (if (MemberText.prefersChinese()) {
                                "首期享优惠，后续按 %s 续费。"
                            } else {
                                "The discount applies to the first period. Subsequent renewals cost %s."
                            }).format(MemberText.formatPrice(renewalPrice))
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                if (renewalNote != null) {
                    Text(
                        text = renewalNote,
                        color = MemberPalette.MutedInk,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                if (qrBitmap != null) {
                    // Because the effect is keyed on qrCode and effectKey, the log runs once when
                    // the QR first appears and again only when either key changes, not on every
                    // recomposition.
                    LaunchedEffect(payment.qrCode, effectKey) {
                        Log.d("MemberPayDebug", "Payment QR shown, signing=${payment.isSigning}")
                    }
                    // A white surface with a 1dp border and 16dp corners wraps the QR content,
                    // which is built from the bitmap and its content description.
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, DeepSeekPalette.hexColor("#D9DDE7")),
                        content = androidx.compose.foundation.text.input.internal.selection.g_2(
                            11,
                            qrBitmap,
                            qrContentDescription,
                        ),
                    )
                }
                // expiresAt is copied to a local so the null check smart-casts it; with no expiry
                // the line is left out.
                val expiresAt = payment.expiresAt
                if (expiresAt != null) {
                    // Signing codes get a localized label that names Beijing time. Any other QR
                    // uses the Chinese label whatever prefersChinese returns.
                    val expiryLabel = if (payment.isSigning) {
                        if (MemberText.prefersChinese()) {
                            "签约码有效期至 %s（北京时间）"
                        } else {
                            "Signing code expires %s (Beijing time)"
                        }
                    } else {
                        "二维码有效期至 %s"
                    }
                    val timeZone = TimeZone.getTimeZone("UTC")
                    // parseIsoDate receives the UTC zone. If it returns null, the raw text is
                    // trimmed and cut at the first '.', so 'T10:15:30.250Z' shows as 'T10:15:30',
                    // and text with no '.' is shown whole.
                    val date = MemberHelper.parseIsoDate(expiresAt, timeZone)
                    // 无法解析时显示原始时间文本，否则按北京时间格式化
                    val expiryText = if (date == null) {
                        (expiresAt.trim().toString()).substringBefore('.')
                    } else {
                        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        // Asia/Shanghai is UTC+8 with no daylight saving, so an instant at 16:30
                        // UTC prints as 00:30 of the next day, to the minute.
                        format.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
                        format.format(date)
                    }
                    Text(
                        text = expiryLabel.format(expiryText),
                        color = DeepSeekPalette.hexColor("#7D8490"),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        } else {
            val priceChoice = state as MemberOrderPriceChoice

            Column(horizontalAlignment = Alignment.End) {
                // The resume button appears only when canResume is true; the other two buttons are
                // always shown.
                if (priceChoice.canResume) {
                    TextButton(
                        onClick = secondaryAction as () -> Unit,
                        content = MemberButtonText(title, 0),
                    )
                }
                TextButton(
                    onClick = primaryAction as () -> Unit,
                    content = MemberButtonText(description, 1),
                )
                // The third label comes from a shared singleton, not from the constructor, so only
                // this button's callback varies between instances.
                TextButton(
                    onClick = tertiaryAction as () -> Unit,
                    content = MemberCheckoutSingletons.thirdButtonLabel,
                )
            }
        }
    }
}
