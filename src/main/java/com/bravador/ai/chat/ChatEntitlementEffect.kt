/*
 * Reacts to a pending entitlement event. It asks for login when credentials are missing or either
 * server call answers 401. Otherwise it checks the usage summary, and when usage is exhausted and
 * the event qualifies, it fetches the member level to choose between the quota-usage and upgrade
 * dialogs. The chosen level is written back to the shared cache. Whatever path is taken, the
 * event's browser steps are cleared in the finally block.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.member.MemberApi
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.util.TimeZone

internal suspend fun handleChatEntitlement(
    isLoggedIn: Boolean,
    accessToken: String,
    userId: String?,
    onRequestLogin: () -> Unit,
    memberApi: MemberApi,
    chatController: ChatController,
    state: State<ChatUiState>,
    cachedMemberLevel: MutableState<String>,
    entitlementDialog: MutableState<ChatEntitlementDialogType?>
) {
    state.value.entitlementEvent?.let { event ->
        try {
            // Leaving with return@let still runs the finally block, so the event is cleaned up
            // even when login is requested.
            if (!isLoggedIn || accessToken.isBlank() || userId.isNullOrBlank()) {
                onRequestLogin()
                return@let
            }

            // The usage summary (the quota endpoint), read here without notifying the home widgets.
            val usageResult = memberApi.fetchUsageSummary(
                token = accessToken,
                userId = userId,
                timezone = TimeZone.getDefault().id,
                notifyWidget = false,
            )
            if (usageResult.statusCode == 401) {
                onRequestLogin()
                return@let
            }

            // Usage counts as exhausted once the reported value reaches 100.
            val usageExhausted = usageResult.isSuccess &&
                (usageResult.value?.usagePercentage as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull()
                    ?.let { it.toDouble() >= 100.0 } == true

            // For example, a usagePercentage of "100" or "120.5" counts as exhausted. "99.9", a
            // non-numeric value or a failed request does not, and then no dialog is set.
            if (usageExhausted && ApiErrorChecks.hasFreeUnlimitedUsage(event, state.value.modelCatalogLoaded)) {
                val levelResult = memberApi.fetchMemberLevel(
                    token = accessToken,
                    userId = userId
                )
                if (levelResult.statusCode == 401) {
                    onRequestLogin()
                    return@let
                }
                // The level falls back from the fresh fetch to the level reported with usage, then
                // to the cached value, skipping blank strings.
                val memberLevel = levelResult.value?.memberLevel
                    ?.takeIf(String::isNotBlank)
                    ?: usageResult.value?.reportedMemberLevel?.takeIf(String::isNotBlank)
                    ?: cachedMemberLevel.value
                cachedMemberLevel.value = memberLevel
                val destination = if (ApiErrorChecks.isProModel(memberLevel)) {
                    ChatEntitlementDestination.UsageDetails
                } else {
                    ChatEntitlementDestination.MembershipPlan
                }
                when (destination) {
                    ChatEntitlementDestination.MembershipPlan ->
                        entitlementDialog.value = ChatEntitlementDialogType.QuotaUpgrade
                    ChatEntitlementDestination.UsageDetails ->
                        entitlementDialog.value = ChatEntitlementDialogType.QuotaUsage
                }
            }
        } finally {
            chatController.clearBrowserSteps(event.id)
        }
    }
}
