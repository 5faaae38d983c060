/*
 * Checks a manually entered referral code against the remote API and publishes the result and a
 * message into Compose state for the UI.
 */
package com.bravador.ai.referral

import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

private class ManualCodeValidator(
    private val loginVisible: Boolean,
    private val canPresent: Boolean,
    private val userId: String,
    private val manualCode: String?,
    private val api: CouponReferralApi,
    private val validation: MutableState<CouponReferralCodeValidation?>,
    private val remoteValidationMessage: MutableState<String>,
    private val editing: MutableState<Boolean>,
    private val foreground: MutableState<Boolean>,
) {
    suspend fun validate() {
        // Both outputs are cleared first, so an early return, including one for a null code,
        // leaves no stale result from an earlier check.
        validation.value = null
        remoteValidationMessage.value = ""
        // Validates remotely only while editing in the foreground with no user id.
        if (!editing.value || !foreground.value || !loginVisible || !canPresent || userId.isNotBlank()) return
        val code = manualCode ?: return
        val result = try {
            api.validateCode(code)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of showing the error
            // message.
            throw e
        } catch (e: Exception) {
            // Any other API failure leaves validation null and shows a fixed retry message.
            remoteValidationMessage.value = "\u6682\u65f6\u65e0\u6cd5\u6838\u5bf9\u9080\u8bf7\u7801\uff0c\u8bf7\u91cd\u8bd5"
            return
        }
        // validation is set before describe() runs, so if describe() throws, the result stays
        // stored while the fixed message replaces the description.
        try {
            validation.value = result
            remoteValidationMessage.value = result.describe()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            remoteValidationMessage.value = "\u6682\u65f6\u65e0\u6cd5\u6838\u5bf9\u9080\u8bf7\u7801\uff0c\u8bf7\u91cd\u8bd5"
        }
    }
}
