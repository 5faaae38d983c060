package com.bravador.ai.referral

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Content of the coupon referral share card: debug hint, loading and retry states, action buttons and status message. */
@Composable
fun ColumnScope.CouponReferralShareCardContent(
    inviteCode: String?,
    isLoading: MutableState<Boolean>,
    showDebugHint: MutableState<Boolean>,
    isDebugCard: MutableState<Boolean>,
    isShareInProgress: MutableState<Boolean>,
    statusMessage: MutableState<String>,
    onRetryInviteCode: () -> Unit,
    onActivityClick: () -> Unit,
    onShareInvite: () -> Unit,
) {
    // The debug hint needs both flags; either one alone shows nothing.
    if (showDebugHint.value && isDebugCard.value) {
        Text(
            text = "调试卡片仅验证打开小程序和手机号授权，不会建立邀请关系。",
            style = MaterialTheme.typography.bodySmall
        )
    }
    if (isLoading.value) {
        Text(text = "正在获取专属邀请码…")
    }
    // Retry is offered only when no invite code is present and nothing is loading.
    if (inviteCode == null && !isLoading.value) {
        TextButton(onClick = onRetryInviteCode) {
            Text("重新获取")
        }
    }

    // Both buttons take weight 1f, so they split the width left after the 16dp gap equally.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The activity button is never disabled and does not depend on the invite code.
        CouponReferralActivityButton(
            onClick = onActivityClick,
            modifier = Modifier.weight(1f),
        )

        // Sharing is enabled only when an invite code exists, nothing is loading and no share is
        // already running, so repeated taps cannot start a second share.
        CouponReferralPromotionButton(
            enabled = inviteCode != null && !isLoading.value && !isShareInProgress.value,
            onClick = onShareInvite,
            modifier = Modifier.weight(1f),
        )
    }

    // Setting the message to an empty string hides the line entirely.
    if (statusMessage.value.isNotEmpty()) {
        Text(
            text = statusMessage.value,
            style = ReferralPromotionPresentation.createTextStyle(
                13,
                400,
                Color(android.graphics.Color.parseColor("#7D8490"))
            )
        )
    }
}
