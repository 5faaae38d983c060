/*
 * Stateless string checks that classify model access types, match requested model names against a
 * catalog, and decide quota and free-unlimited usage; each function stands alone and most trim and
 * lowercase before comparing.
 */
package com.bravador.ai.chat

object ApiErrorChecks {
    private val PRO_MODELS = setOf("pro", "max", "ultra")

    fun isProModel(accessType: String?): Boolean {
        // A null accessType stays null, and null is never in the set, so it yields false.
        val normalized = accessType?.trim()?.lowercase()
        return normalized in PRO_MODELS
    }

    fun isPremiumOnly(model: ModelInfo): Boolean {
        val normalized = model.modelAccessType.trim().lowercase()
        return normalized == "premium_only"
    }

    fun isQuotaExceeded(status: Int?, body: String?): Boolean {
        if (status != 429) {
            return false
        }
        val errorCode = body?.trim()
        return (errorCode == "492")
    }

    fun mapToCatalogIds(
        requestModels: List<String>,
        catalog: List<ModelInfo>,
    ): List<String?> {
        // One entry per request, in order; an entry is null unless exactly one display name
        // contains the trimmed request, case-sensitively, so "mini" matching "Pro mini" and "Max
        // mini" gives null.
        return requestModels.map { requested ->
            val matches = catalog.filter { model ->
                model.displayName.trim().contains(requested.trim())
            }
            val matched = if (matches.size == 1) matches[0] else null
            matched?.modelAccessType
        }
    }

    fun hasFreeUnlimitedUsage(
        event: ChatEntitlementEvent,
        availableModelsKnown: Boolean,
    ): Boolean {
        // This flag is never reassigned, so each false return means false; the result is true
        // except when models are unknown, or the issue is UsageCheckRequested with a non-empty
        // list whose every entry, nulls included, normalizes to free_unlimited.
        var usesFreeUnlimited = false
        if (!availableModelsKnown) {
            return usesFreeUnlimited
        }
        if (event.issue != ChatEntitlementIssue.UsageCheckRequested) {
            return true
        }
        val list = event.successfulRequestModelAccessTypes
        if (list != null) {
            if (list.isEmpty()) {
                return true
            }
            for (s in list) {
                val normalized = s?.trim()?.lowercase()
                if ((normalized != "free_unlimited")) {
                    return true
                }
            }
            return usesFreeUnlimited
        }
        return true
    }
}
