/*
 * Keeps pending reward parameters as JSON in app-private shared preferences. Reading tries the
 * current form first and then the legacy one, and clearing removes the entry only for a matching
 * request number.
 */
package com.bravador.ai.promotion

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.json.Json

private const val MOBILE_PROMOTION_PREFERENCES = "bravador_mobile_promotion_reward"
private const val KEY_PENDING_REWARD_PARAMETERS = "mobile_promotion_reward_pending"

internal class MobilePromotionRewardStorage(
    context: Context,
) {
    /**
     * ignoreUnknownKeys lets entries that carry extra fields still decode.
     */
    val json: Json = Json { ignoreUnknownKeys = true }
    val preferences: SharedPreferences = context.applicationContext.getSharedPreferences(
        MOBILE_PROMOTION_PREFERENCES,
        Context.MODE_PRIVATE,
    )

    fun clearPending(requestNo: String) {
        // If nothing is stored, or the entry is unreadable in both forms, there is nothing to
        // clear and the entry stays as it is.
        val parameters = readParameters(KEY_PENDING_REWARD_PARAMETERS) ?: return
        // A different request number leaves the entry in place, and apply() writes the removal
        // asynchronously.
        if (parameters.requestNo == requestNo) preferences.edit().remove(KEY_PENDING_REWARD_PARAMETERS).apply()
    }

    fun readParameters(key: String): MobilePromotionRewardParameters? {
        // Returns null for a missing key or when neither form decodes.
        return preferences.getString(key, null)?.let { value ->
            runCatching {
                json.decodeFromString(MobilePromotionRewardParameters.serializer(), value)
            }.getOrElse {
                // Older entries were stored in the legacy format with "type" instead of "activityType".
                runCatching {
                    json.decodeFromString(LegacyMobilePromotionRewardParameters.serializer(), value)
                }.getOrNull()?.let { legacy ->
                    MobilePromotionRewardParameters(legacy.userId, legacy.type, legacy.requestNo)
                }
            }
        }
    }
}
