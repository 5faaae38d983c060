/*
 * Draws one wallet ledger entry as a Compose column with a title, amount, status, time and
 * available balance after the change. The title and status text come from the entry's fields
 * through fixed mappings. When the entry has a valid flow number, the whole column becomes a
 * button that passes that number to onClick, and a view-order disclosure appears at the bottom.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bravador.ai.testTagConcat
import com.bravador.ai.ui.screens.shopping.plainFeedback
import app.constants.AppConstants

/**
 * Callers build a row from one WalletOperation and then call it like a function inside
 * composition. creditStatus is read only when operationType is credit.
 */
class WalletOperationRow(
    private val item: WalletOperation,
    private val onClick: (String) -> Unit,
    private val color: Color,
    private val textStyle: TextStyle,
    private val creditStatus: String?
) {
    @Composable
    operator fun invoke() {
        // The flow number decides whether the row is clickable and also keys the remembered click
        // lambda.
        val flowNo = item.validFlowNo()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    // Only rows that link to an order are clickable
                    if (flowNo != null) {
                        // Keying remember on onClick and flowNo recreates the lambda only when one
                        // of them changes, so the modifier receives the same callback across
                        // recompositions.
                        val openOrder = remember(onClick, flowNo) { { onClick(flowNo) } }
                        Modifier.plainFeedback(
                            role = Role.Button,
                            onClick = openOrder
                        )
                    } else {
                        Modifier
                    }
                )
                .padding(horizontal = 13.dp)
                .padding(top = 22.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Source is looked up in cashbackProviderNames first. A null source, or one
                // missing from the map, falls through to awardSource, and then to the trimmed
                // rewardTitle. There, a few reward labels are rewritten, and a blank title becomes
                // a generic funds-change label.
                WalletFundsText(
                    text = item.source?.let { AppConstants.cashbackProviderNames[it] } ?: item.awardSource?.let { AppConstants.cashbackProviderNames[it] } ?: item.rewardTitle.orEmpty().trim().let {
                        when (it) {
                            "奖励已解冻" -> "奖励已结算"
                            "奖励锁定", "奖励冻结中" -> "待结算奖励"
                            "" -> "资金变动"
                            else -> it
                        }
                    },
                    style = walletParityTextStyle(fontSize = 16),
                    modifier = Modifier
                        .weight(1f)
                        .alignByBaseline()
                        .offset(y = (-4f).dp)
                )
                // amountFen is an amount in fen and is formatted by formatCents. The tnum feature
                // asks for equal-width digits so amounts line up from row to row.
                WalletFundsText(
                    text = "¥${WithdrawalUtils.formatCents(item.amountFen)}",
                    style = walletParityTextStyle(fontSize = 19, fontWeight = FontWeight.Medium)
                        .copy(fontFeatureSettings = "tnum"),
                    modifier = Modifier
                        .alignByBaseline()
                        .offset(y = (-2f).dp)
                        .testTagConcat("wallet.funds.amount.", item.opLogNo)
                )
            }
            Row(
                modifier = Modifier.padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                WalletFundsText(
                    text = "状态",
                    style = textStyle,
                    color = color
                )
                // For credit entries the label depends on creditStatus, and a null or unlisted
                // status falls to the pending-confirmation label. Every other operation type gets
                // a fixed label, with the same fallback for unknown types.
                WalletFundsText(
                    text = when (item.operationType) {
                        "credit" -> when(creditStatus){
                            "credited", "unlocked" -> "已到账"
                            "frozen", "locked", "pending", "not_awarded" -> "奖励待到账"
                            "partial" -> "部分到账"
                            "reclaim_pending" -> "奖励待追回"
                            "reclaimed" -> "已追回"
                            else -> "状态待确认"
                        }
                        "credit_unlock" -> "已到账"
                        "credit_reclaim" -> "已追回"
                        "withdrawal_capture" -> "提现已完成"
                        "withdrawal_void" -> "提现已取消"
                        "withdrawal_release" -> "提现已退回"
                        else -> "状态待确认"
                    },
                    style = textStyle,
                    modifier = Modifier.testTag("wallet.funds.status.${item.opLogNo}")
                )
            }
            Row(
                modifier = Modifier.padding(bottom = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                WalletFundsText(
                    text = "时间",
                    style = textStyle,
                    color = color
                )
                WalletFundsText(
                    text = WithdrawalUtils.formatLocalTime(item.occurredAt),
                    modifier = Modifier.testTag("wallet.operation.time"),
                    style = textStyle
                )
            }
            // The divider keeps the secondary color at a quarter of its alpha; for example, alpha
            // 0.8 becomes 0.2.
            HorizontalDivider(
                color = color.copy(alpha = color.alpha * .25f),
                thickness = .5.dp
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 gives the balance text all the width left over, which pushes the
                // disclosure to the row's end.
                WalletFundsText(
                    text = "变动后可用余额 ¥${WithdrawalUtils.formatCents(item.availableAfterFen)}",
                    modifier = Modifier.weight(1f),
                    style = textStyle,
                    color = color
                )
                // This uses the same condition as the clickable modifier, so the disclosure
                // appears only on rows that respond to taps.
                if (item.validFlowNo() != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        WalletFundsText(
                            text = "查看订单",
                            style = textStyle,
                            color = color
                        )
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier
                                .size(14.dp)
                                .testTag("wallet.operation.disclosure"),
                            tint = color
                        )
                    }
                }
            }
        }
    }
}
