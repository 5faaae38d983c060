/*
 * Loads the member usage data by starting the summary, usage-records and coupon SKU requests
 * concurrently in the caller's scope, waiting for all three, then writing the results into the
 * supplied Compose states. The summary callback runs after the states are set. Summary and records
 * each get their own error text, and the shared error is set only when both fail.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.member.MemberUsageRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadUsageData(
    api: MemberApi,
    accessToken: String,
    userId: String,
    summary: MutableState<MemberSummary?>,
    records: MutableState<List<MemberUsageRecord>>,
    couponSku: MutableState<MemberCouponSku?>,
    summaryErrorMessage: MutableState<String?>,
    recordsErrorMessage: MutableState<String?>,
    errorMessage: MutableState<String?>,
    onSummaryChanged: (MemberSummary?) -> Unit,
) {
    // 三路请求并发发起。
    val summaryDeferred = async { fetchSummaryRequest(api, accessToken, userId) }
    val recordsDeferred = async { fetchUsageRecordsRequest(api, accessToken, userId) }
    val couponDeferred = async { fetchCouponSkuRequest(api, accessToken) }

    // All three requests are already running, so awaiting them one after another does not make
    // them sequential.
    val summaryResult = summaryDeferred.await()
    val recordsResult = recordsDeferred.await()
    val couponResult = couponDeferred.await()

    // Written whether or not the request succeeded.
    summary.value = summaryResult.value
    // A missing response becomes an empty list, and at most the first 50 records are kept; for
    // example, 80 returned records show 50.
    records.value = recordsResult.value?.records.orEmpty().take(50)
    // A coupon failure produces no error message; only its value is used.
    couponSku.value = couponResult.value
    onSummaryChanged.invoke(summaryResult.value)
    summaryErrorMessage.value = if (summaryResult.isSuccess) null else summaryResult.message ?: "用量信息加载失败"
    recordsErrorMessage.value = if (recordsResult.isSuccess) null else recordsResult.message ?: "用量信息加载失败"
    // errorMessage is only ever set here, never cleared, so if only one request fails it keeps
    // whatever value it had.
    if (!summaryResult.isSuccess && !recordsResult.isSuccess) {
        // Prefers the summary's message, then the records' message, then the default text.
        errorMessage.value = summaryResult.message ?: recordsResult.message ?: "用量信息加载失败"
    }
}
