/*
 * Stores popup behavior in private SharedPreferences as per-version dismissed and clicked flags,
 * plus version-independent "v1:"-prefixed timestamps that name popups already handled.
 * listPopupIds reports the timestamps to the server, and isDismissedOrClicked checks the flags.
 */
package com.bravador.ai.home.marketing

import android.content.Context

public class MarketingPopupPersistence(context: Context) {
    internal val preferences = context.applicationContext.getSharedPreferences(
        "mobile_marketing_popup_behavior_v1",
        Context.MODE_PRIVATE,
    )

    /**
     * Newest first by stored Long, at most 100 ids, skipping a bare "v1:" key; for example
     * "v1:a"=5 and "v1:b"=9 give ["b", "a"].
     */
    public fun listPopupIds(): List<String> = preferences.all.keys
        .asSequence()
        .filter { key -> key.startsWith("v1:") }
        .map { key -> key.removePrefix("v1:") to preferences.getLong(key, 0L) }
        .filter { (popupId, _) -> popupId.isNotEmpty() }
        .sortedByDescending { (_, updatedAt) -> updatedAt }
        .map { (popupId, _) -> popupId }
        .take(100).toList()

    public fun isDismissedOrClicked(version: Int, popupId: String): Boolean {
        // Flags are keyed by version, so a new version of an already dismissed popup id reads
        // false here.
        val baseKey = keyPrefix(version = version, popupId = popupId)
        return preferences.getBoolean("$baseKey.dismissed", false) ||
            preferences.getBoolean("$baseKey.clicked", false)
    }

    internal companion object {
        /** The flags of one popup version: "3.a.dismissed", "3.a.clicked", "3.a.impressions". */
        fun keyPrefix(version: Int, popupId: String): String {
            return "$version.$popupId"
        }

        fun popupKey(version: Int, popupId: String): String = keyPrefix(version, popupId)

        /** The handled time of a popup, listed by listPopupIds. */
        fun handledKey(popupId: String): String = "v1:$popupId"
    }
}
