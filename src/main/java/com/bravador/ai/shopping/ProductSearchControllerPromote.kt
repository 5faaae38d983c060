/*
 * Requests a purchase result for one product token and applies it to the controller's state.
 * Nothing is applied if the controller has closed, a newer load started or the purchase generation
 * changed. If the selected owner differs from the captured one, the purchase is cancelled. An
 * Authorization response is stored as a pending purchase. Any other response ends the flow,
 * setting the link or an error message.
 */
package com.bravador.ai.shopping

import com.bravador.ai.analyze.FeatureFlow
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import io.sentry.config.a_2

internal suspend fun ProductSearchController.promote(
    purchaseToken: String,
    requestRevision: Int,
    requestPurchaseRevision: Int,
    owner: JdPurchaseOwner?,
    flow: FeatureFlow,
    stage: GrowthFeatureMeasurement.Stage,
) {
    val result = productSource.searchProducts(contextProvider(), purchaseToken, retrySupplier())
    if (closed || loadVersion != requestRevision || this.generation != requestPurchaseRevision) return
    if (owner != selectedProductSupplier()) {
        flow.finish(GrowthFeatureMeasurement.Result.Cancelled)
        stateFlow.value = state.value.copy(
            purchaseToken = null,
            notice = "本次购买已过期或账号发生变化，请重新选择商品。",
        )
        return
    }
    (result.value as? Authorization)?.let { auth ->
        if (owner == null) return@let null
        stateFlow.value = state.value.copy(
            authorization = JdPendingPurchase(
                product = owner,
                itemToken = purchaseToken,
                createdAtMillis = System.currentTimeMillis(),
                value = auth,
            ),
            purchaseToken = null,
        )
        // This return skips flow.finish, so the flow is left open while the authorization is
        // pending.
        return
    }
    val url = (result.value as? ReadyState)?.url?.let(a_2::G)
    flow.finish(
        if (url != null) GrowthFeatureMeasurement.Result.Ready else GrowthFeatureMeasurement.Result.Failed,
        statusCode = result.statusCode,
    )
    // Only 409 or 410 in the Claim stage count as an expired claim. For example, 410 shows its own
    // message, 409 the general expiry message, and both add the token to expiredOfferTokens.
    val claimExpired = stage == GrowthFeatureMeasurement.Stage.Claim &&
        (result.statusCode == 409 || result.statusCode == 410)
    val current = state.value
    val expirationMessage = when {
        url != null -> null
        !claimExpired -> result.message ?: "链接获取失败，请重试"
        result.statusCode == 410 -> "优惠已结束"
        else -> "领取链接已过期，请刷新商品后重试"
    }
    // refreshRequired is set only for a 400 outside the Claim stage, and sessionExpired reflects
    // this response alone.
    stateFlow.value = current.copy(
        purchaseToken = null,
        notice = expirationMessage,
        promotionUrl = url,
        sessionExpired = result.statusCode == 401,
        refreshRequired = stage != GrowthFeatureMeasurement.Stage.Claim && result.statusCode == 400,
        expiredOfferTokens = if (claimExpired) current.expiredOfferTokens + purchaseToken else current.expiredOfferTokens,
    )
}
