/*
 * Counts an impression for a resolved popup while it is visible. It bumps a counter kept in the
 * store's preferences and sends an analytics event. The last counted key is kept in
 * marketingPopupImpressionKey, so later runs for the same popup version do not count again.
 */
package com.bravador.ai.homev2.container

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.home.marketing.MarketingPopupPersistence
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import util.trackEvent

internal suspend fun marketingPopupImpressionEffect(
    marketingPopupVisible: Boolean,
    marketingPopupStore: MarketingPopupPersistence,
    resolvedMarketingPopup: State<ResolvedMarketingPopup?>,
    marketingPopupImpressionKey: MutableState<String?>,
) {
    val resolved = resolvedMarketingPopup.value ?: return
    val popupId = resolved.payload.popupId
    val version = resolved.payload.version
    // For example, version 3 and popupId "a" give "3.a"; a change in either one counts as a new
    // impression.
    val impressionKey = "$version.$popupId"
    if (!marketingPopupVisible || marketingPopupImpressionKey.value == impressionKey) {
        return
    }

    // Increment the persisted impression counter for this popup version.
    val impressionsCountKey = MarketingPopupPersistence.popupKey(version, popupId) + ".impressions"
    val preferences: SharedPreferences = marketingPopupStore.preferences
    // A missing counter reads as 0, so the first impression stores 1; apply writes to disk
    // asynchronously.
    preferences.edit().putInt(impressionsCountKey, preferences.getInt(impressionsCountKey, 0) + 1).apply()
    trackEvent(
        name = "marketing_popup_impression",
        source = resolved,
        extra = null,
    )
    marketingPopupImpressionKey.value = impressionKey
}
