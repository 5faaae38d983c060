/*
 * Refreshes the member usage screen by raising the loading flag and clearing all three error
 * messages. It then runs the loader inside its own coroutine scope. The flag is lowered only after
 * that scope ends, so any coroutines the loader launches inside it have finished first.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.member.MemberUsageRecord
import kotlinx.coroutines.coroutineScope

internal suspend fun refreshUsageState(
    loading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    summaryErrorMessage: MutableState<String?>,
    recordsErrorMessage: MutableState<String?>,
    onSummaryChanged: ((MemberSummary) -> Unit)?,
    api: MemberApi,
    accessToken: String,
    userId: String,
    summary: MutableState<MemberSummary?>,
    records: MutableState<List<MemberUsageRecord>>,
    couponSku: MutableState<MemberCouponSku?>,
) {
    loading.value = true
    errorMessage.value = null
    summaryErrorMessage.value = null
    recordsErrorMessage.value = null
    // coroutineScope suspends until every child started inside it completes, which keeps the
    // loading flag true while that work is still running.
    coroutineScope {
        loadUsageData(
            onSummaryChanged = { changed -> if (changed != null) onSummaryChanged?.invoke(changed) },
            api = api,
            accessToken = accessToken,
            userId = userId,
            summary = summary,
            records = records,
            couponSku = couponSku,
            summaryErrorMessage = summaryErrorMessage,
            recordsErrorMessage = recordsErrorMessage,
            errorMessage = errorMessage,
        )
    }
    loading.value = false
}
