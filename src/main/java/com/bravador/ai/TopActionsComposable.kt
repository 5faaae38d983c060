/*
 * Supplies two composable sections that share one pair of click callbacks and one enabled flag: a
 * row of two grouped chat top actions, and a wallet history column of two entries split by a
 * divider. In both sections the first control calls onPrimaryClick and the second calls
 * onSecondaryClick. The enabled flag reaches both the action and its icon content.
 */
package com.bravador.ai

import com.bravador.ai.analyze.measureEntry
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatGroupedTopAction
import com.bravador.ai.wallet.WalletHistoryEntry

class TopActionsComposable(
    private val onPrimaryClick: () -> Unit,
    private val enabled: Boolean,
    private val onSecondaryClick: () -> Unit
) {
    @Composable
    fun RowScope.ChatGroupedTopActions() {
        // Only the new-session action gets a measured modifier, tagged with an entry id and a chat
        // scope. The second action is called without a modifier.
        val wt = Modifier.measureEntry("chat.new_session", "chat")
        ChatGroupedTopAction(
            onPrimaryClick,
            "新建对话",
            enabled,
            wt
        ) {
            // The icon gets the same enabled flag, so its look follows the action's state.
            ActionButtonContent(
                variant = ActionButtonVariant.Edit,
                enabled = enabled
            )
        }
        ChatGroupedTopAction(
            onSecondaryClick,
            "更多设置",
            enabled
        ) {
            ActionButtonContent(
                variant = ActionButtonVariant.MoreHoriz,
                enabled = enabled
            )
        }
    }

    @Composable
    fun ColumnScope.WalletHistorySection() {
        // Children are spaced 12dp apart, so the divider sits 12dp from each entry, inside 22dp
        // horizontal and 8dp vertical padding.
        Column(
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            WalletHistoryEntry(
                "提现记录",
                R.drawable.wallet_history_transactions,
                enabled,
                onPrimaryClick,
                false
            )
            // The divider is inset 36dp from the start and drawn in the surface-variant color at
            // alpha 0.2, which makes it a faint hairline.
            HorizontalDivider(
                modifier = Modifier.padding(start = 36.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f)
            )
            WalletHistoryEntry(
                "资金明细",
                R.drawable.wallet_funds_detail,
                enabled,
                onSecondaryClick,
                false
            )
        }
    }
}
