/*
 * Renders the wallet balance card as a composable lambda that runs in a ColumnScope and is built
 * from an optional WalletAccount plus one shared MutableState<Boolean>. The headline block shows
 * the available balance beside a help button. Below it, a row shows the pending-reward and
 * in-withdrawal amounts, split by a thin divider. Every tap callback in the card writes true into
 * the same state, so the caller decides what to show from that single flag. When the payload is
 * null, each amount falls back to a placeholder instead of failing.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The payload may be null, for example before the account loads. Each amount reads it with safe
 * calls, so null yields placeholders rather than an exception.
 */
internal class WalletCardLambda(
    private val payload: WalletAccount?,
    private val showThresholdDescription: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
                scope: ColumnScope) {
          
        // The outer column keeps 24dp between the headline block and the breakdown row. The inner
        // column keeps 12dp between the label row and the big amount.
        Column(
              modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(24.dp),
              horizontalAlignment = Alignment.Start
        ) {

            Column(
                  verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                      horizontalArrangement = Arrangement.spacedBy(4.dp),
                      verticalAlignment = Alignment.CenterVertically
                ) {
                    WalletSummaryText(
                          text = "可提现余额",

                        modifier = Modifier.testTag("wallet.availableLabel"),

                        style = walletParityTextStyle(15)
                    )
                    // The onDismiss callback only sets the shared flag to true and never resets
                    // it, so the owner of that state must clear it.
                    WalletHelpButton(
                          title = "提现门槛",

                        testTag="wallet.withdrawalThreshold",

                        onDismiss = { showThresholdDescription.value = true }
                    )
                }
                // The amount shows only when both the payload and availableAmountFen are non-null.
                // It is then the formatCents result prefixed with "¥"; otherwise it is "—". The
                // "tnum" font feature selects tabular digits, so the width stays steady as the
                // value changes.
                WalletSummaryText(


                      text = payload?.availableAmountFen?.let { "¥${formatCents(it)}" }
                        ?: "—",
                      modifier = Modifier.testTag("wallet.balance.amount"),
                      style = walletParityTextStyle(36, FontWeight.Medium)
                        .copy(fontFeatureSettings = "tnum")
                )
            }
            Row(
                  modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // Both operation rows take weight(1f), so they split equally the width left after
                // the 1dp divider. Their callbacks write the same flag as the help button.
                WalletOperationRow(
                    label = "待结算奖励",
                    amountFen = payload?.lockedAmountFen,
                    testTag = "wallet.pendingReward",
                    modifier = Modifier.weight(1f),
                      onDismiss = { showThresholdDescription.value = true }
                )
                // The divider is 1dp wide and 44dp tall, drawn at 20% alpha. Since the row aligns
                // items to the top, the 8dp top padding pushes it down to line up with the
                // amounts.
                Box(
                      modifier = Modifier
                        .padding(top = 8.dp)
                        .width(1.dp)
                        .height(44.dp)
                        .background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f))
                )
                // The 24dp start padding sits inside this half's weighted width, so it indents the
                // content away from the divider without unbalancing the split.
                WalletOperationRow(
                    label = "提现处理中",
                    amountFen = payload?.frozenAmountFen,
                    testTag = "wallet.withdrawing",
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 24.dp),
                      onDismiss = { showThresholdDescription.value = true }
                )
            }
        }
    }
}
