package com.bravador.ai.home.marketing

import android.content.Context

public class MarketingPopupPersistence(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences(
        "mobile_marketing_popup_behavior_v1",
        Context.MODE_PRIVATE,
    )

    /**
     * Returns only "v1:" ids, newest first by stored timestamp, at most 100; an empty id after the
     * prefix is dropped.
     */
    public fun listPopupIds(): List<String> = preferences.all.keys
        .asSequence()
        .filter { key -> key.startsWith("v1:") }
        .map { key -> key.removePrefix("v1:") to preferences.getLong(key, 0L) }
        .filter { (popupId, _) -> popupId.isNotEmpty() }
        .sortedByDescending { (_, updatedAt) -> updatedAt }
        .map { (popupId, _) -> popupId }
        .take(100).toList()

    /**
     * Missing flags read as false, so an unseen popup is neither dismissed nor clicked.
     */
    public fun isDismissedOrClicked(version: Int, popupId: String): Boolean {
        val baseKey = buildKey(version = version, popupId = popupId)
        return preferences.getBoolean("$baseKey.dismissed", false) ||
            preferences.getBoolean("$baseKey.clicked", false)
    }

    private companion object {
        private fun buildKey(version: Int, popupId: String): String {
            return "$version$popupId."
        }
    }
}
