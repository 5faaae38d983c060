/*
 * Builds the Compose pieces of a wallet screen: a balance card whose status taps open an info
 * dialog, rows for single fund operations, a history section, and the text style and trimmed text
 * layouts they share. WalletBalanceCard keeps one nullable key in remembered state. The callbacks
 * it passes to WalletBalanceCardContent set that key, a non-null key is mapped to a dialog title
 * and body, and dismissing the dialog clears the key. Text in the status blocks and operation rows
 * goes through WalletSummaryText or WalletFundsText, which cut the reported height of each
 * measured text, and styles come from walletParityTextStyle.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.colorForMode
import com.bravador.ai.testTagConcat
import kotlin.math.roundToInt

private const val TitleLeadingEm = 1.0f
/**
 * Fraction of the measured text height that both text composables remove from their reported
 * height; 0.5 halves it.
 */
private const val AmountLeadingEm = 0.5f

@Composable
internal fun WalletBalanceCard(account: WalletAccount?) {
    // Key of the dialog to show; null means no dialog is shown.
    var pendingInfo by remember { mutableStateOf<String?>(null) }
    WalletContentCard(22, 21) {
        WalletBalanceCardContent(
            account = account,
            onPending = { pendingInfo = "pending" },
            onWithdrawing = { pendingInfo = "withdrawing" },
            onThresholdInfo = { pendingInfo = "threshold" },
        )
    }

    pendingInfo?.let {
        // Any key other than "pending" or "withdrawing" falls to the threshold branch, so the
        // third callback needs no key of its own in this mapping.
        val (title, body) = when (it) {
            "pending" -> "待结算奖励" to "这部分奖励还在等待平台结算确认，暂时不能提现。结算完成后，会转入可提现余额。"
            "withdrawing" -> "提现处理中" to "你已申请提现，这笔钱还没到账。可在提现记录中查看进度。"
            else -> {
                val min = account?.withdrawalPolicy?.minThresholdFen
                // The threshold text is used only when currency is "CNY" and min is present and
                // not negative, so a min of zero passes. A null account, another currency or a
                // negative min all give the fallback text asking for a refresh.
                val body = if (account?.currency == "CNY" && min != null && min >= 0) {
                    "余额满 {min} 元可提现"
                        .replace("{min}", formatCents(min))
                } else {
                    "提现门槛暂未获取，请刷新重试"
                }
                "提现门槛" to body
            }
        }
        // Dismissing sets the key back to null, which removes the dialog and lets the same key
        // open it again.
        WalletInfoDialog(
            title = title,
            body = body,
            onDismiss = { pendingInfo = null },
            confirmLabel = "确认",
        )
    }
}

@Composable
internal fun WalletBalanceStatus(
    title: String,
    fen: Long?,
    testTag: String,
    modifier: Modifier,
    onInfo: () -> Unit,
) {
    // The whole column is the tap target and shows no ripple, and heightIn keeps it at least 48dp
    // tall.
    Column(
        modifier = modifier
            .heightIn(min = 48.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                onClick = onInfo,
            )
            .testTag(testTag),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // weight with fill = false lets a long title shrink so the glyph after it keeps its
            // room, while a short title takes only its own width.
            WalletSummaryText(
                text = title,
                modifier = Modifier.weight(1f, fill = false),
                style = walletParityTextStyle(12),
            )
            WalletHelpGlyph(Modifier.testTag("$testTag.glyph"))
        }
        // A null amount shows a dash; otherwise formatCents output follows "¥". Tabular figures
        // ("tnum") give every digit the same width.
        WalletSummaryText(
            text = fen?.let { "¥" + formatCents(it) } ?: "—",
            style = walletParityTextStyle(22, FontWeight.Medium)
                .copy(fontFeatureSettings = "tnum"),
        )
    }
}

@Composable
internal fun WalletFundsText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle,
    color: Color = Color.Unspecified,
) {
    Text(
        text = text,
        modifier = modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            // With a measured height of 41 px, leadingEm is round(20.5) = 21 and the reported
            // height is 20. The text is placed 21 px up, so its upper part is drawn above its own
            // bounds.
            val leadingEm = (placeable.height * AmountLeadingEm).roundToInt()
            val layoutHeight = placeable.height - leadingEm
            layout(placeable.width, layoutHeight) {
                placeable.placeRelative(0, -leadingEm)
            }
        },
        color = color,
        style = style,
    )
}

@Composable
internal fun WalletSummaryText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle,
    color: Color = Color.Unspecified,
) {
    Text(
        text = text,
        modifier = modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            // Applies the same height cut and upward shift as WalletFundsText.
            val leadingEm = (placeable.height * AmountLeadingEm).roundToInt()
            val layoutHeight = placeable.height - leadingEm
            layout(placeable.width, layoutHeight) {
                placeable.placeRelative(0, -leadingEm)
            }
        },
        color = color,
        style = style,
    )
}

@Composable
internal fun WalletHistorySection(
    showDivider: Boolean,
    onRecords: () -> Unit,
    onLogs: () -> Unit,
) {
    walletCard {
        WalletHistoryActions(
            showDivider = showDivider,
            onRecords = onRecords,
            onLogs = onLogs,
        )
    }
}

@Composable
internal fun WalletOperationRow(
    item: WalletOperation,
    creditStatus: String?,
    onClick: (WalletOperation) -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    // Dark mode is inferred from the scheme: a background darker than onSurface counts as dark.
    // The chosen gray is then drawn at 53% alpha.
    val secondaryColor = colorForMode(
        light = "#727274",
        dark = "#B0B0B8",
        darkTheme = colorScheme.background.luminance() < colorScheme.onSurface.luminance(),
    ).copy(alpha = 0.53f)
    val style = walletParityTextStyle(14)
    // The test tag joins "wallet.funds.card." with opLogNo, giving one tag per operation.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTagConcat("wallet.funds.card.", item.opLogNo),
        shape = RoundedCornerShape(13.dp),
        color = colorScheme.surface,
    ) {
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onClick = { onClick(item) },
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                WalletFundsText(
                    text = walletOperationTitle(item, creditStatus),
                    color = colorScheme.onSurface,
                    style = walletParityTextStyle(17, FontWeight.Medium),
                )
                // Without createdAt the row shows only the title, with no date line.
                item.createdAt?.let {
                    WalletFundsText(
                        text = formatDateTime(it),
                        color = secondaryColor,
                        style = style.copy(fontFeatureSettings = "tnum"),
                    )
                }
            }
            // DangerColor is used only when direction is "out" and amountYuan is above zero. A
            // null amount counts as 0, so an "out" row with no amount, and every other direction,
            // gets SuccessColor.
            WalletFundsText(
                text = walletOperationAmount(item, creditStatus),
                style = walletParityTextStyle(17, FontWeight.Medium)
                    .copy(fontFeatureSettings = "tnum"),
                color = if (item.direction == "out" && (item.amountYuan ?: 0.0) > 0) DangerColor else SuccessColor,
            )
        }
    }
}

/**
 * Starts from textStyle with the size passed twice, then sets the line height to 1.2 times the
 * size: 17 gives 20.4sp. The line box is centered and trimmed at both ends, so the first and last
 * lines lose their extra spacing.
 */
@Composable
internal fun walletParityTextStyle(
    sizeSp: Int,
    fontWeightValue: FontWeight = FontWeight.Normal,
): TextStyle =
    textStyle(sizeSp, sizeSp, fontWeightValue).copy(
        lineHeight = (sizeSp * 1.2).sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both,
        ),
    )
