/*
 * Asks the API to retry checkout for an existing order, with a loading flag set around the call,
 * then opens the returned checkout URL or records an error.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberOrder

internal suspend fun beginOrderPayment(
    repository: MemberApi,
    accessToken: String,
    userId: String,
    order: MemberOrder,
    onOpenCheckout: (String) -> Unit,
    paymentLoading: MutableState<Boolean>,
    paymentError: MutableState<String>,
) {
    paymentLoading.value = true
    val result = repository.retryCheckout(accessToken, userId, order.orderNo)
    paymentLoading.value = false
    // A successful result whose URL is missing or blank still takes the error branch.
    val checkoutUrl = result.value?.checkoutUrl?.trim().orEmpty()
    if (result.isSuccess && checkoutUrl.isNotEmpty()) {
        onOpenCheckout(checkoutUrl)
    } else {
        paymentError.value = result.message ?: "无法继续支付，请重试"
    }
}
