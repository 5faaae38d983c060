/*
 * Loads the member plan screen when invoked on a coroutine scope. It raises the loading flag and
 * clears any earlier error, then passes the API client, token, user id, summary callback and the
 * Compose state holders on to loadPage, and lowers the flag once loadPage returns.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberLevel
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberSummary
import kotlinx.coroutines.CoroutineScope

internal class MemberPlanScreenLoadEffect(
    private val loading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val onSummaryChanged: (MemberSummary) -> Unit,
    private val api: MemberApi,
    private val accessToken: String,
    private val userId: String?,
    private val plans: MutableState<List<MemberPlan>>,
    private val level: MutableState<MemberLevel?>,
    private val summary: MutableState<MemberSummary?>,
    private val selectedPlanId: MutableState<Int?>,
) {
    suspend operator fun CoroutineScope.invoke() {
        loading.value = true
        // Cleared before loading, so a message from an earlier attempt is not shown during this
        // one.
        errorMessage.value = null
        loadPage(
            onSummaryChanged = onSummaryChanged,
            api = api,
            accessToken = accessToken,
            userId = userId,
            plans = plans,
            level = level,
            summary = summary,
            errorMessage = errorMessage,
            selectedPlanId = selectedPlanId,
        )
        // Reached only when loadPage returns normally; if it throws, the flag stays true.
        loading.value = false
    }
}
