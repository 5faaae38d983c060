/*
 * Shows the newcomer reward dialog by filling CouponReferralShareCard with fixed Chinese copy, the
 * referral.guide event prefix and dialog test tags. The action row holds a primary claim button
 * plus optional extra content.
 */
package com.bravador.ai.referral

import androidx.compose.runtime.Composable

@Composable
fun NewcomerWelcomeCard(onClaim: () -> Unit, onDismiss: () -> Unit, onExtra: (() -> Unit)?) {
    CouponReferralShareCard(
        onDismiss = onDismiss, title = "新人专属福利，完成任务领取2元现金",
        body = "完成首次 AI 对话，即可领取 2 元现金奖励，奖励到账后可在「我的钱包」提现",
        eventPrefix = "referral.guide", dialogTag = "newcomer-welcome-dialog", closeTag = "newcomer-welcome-close",
    ) {
        ReferralComposables(extraContent = onExtra, primary = Pair("领取奖励", onClaim))
    }
}
