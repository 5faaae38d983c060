/*
 * Persists small values in private SharedPreferences: a cached shopping-feed city and per-user
 * review observation records. The kind passed in selects the file that reads and writes go to.
 * Observation records are stored as JSON strings under a key built by hashUserKey, so the load and
 * save methods meet only through that same derived key.
 */
package com.bravador.ai.review

import android.content.Context
import android.content.SharedPreferences

import com.bravador.ai.shopping.ShoppingFeedCity

import java.security.MessageDigest

import org.json.JSONObject

// One preferences-backed store. The kind picks the file: 1 = shopping feed, 2 = app upgrade, else app review.
class AppReviewStore(context: Context, kind: Int) {
    val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(
            when (kind) {
                1 -> "shopping_feed"
                2 -> "bravador_mobile_app_upgrade"
                else -> "bravador_app_review"
            },
            Context.MODE_PRIVATE,
        )

    // The cached city is only used when it was stored for the expected origin.
    fun loadMeituanCity(): ShoppingFeedCity? {
        if (prefs.getString("shopping.feed.meituan.city.v1.origin", null) != "https://web.shop.example") {
            return null
        }
        // Any missing part, or a blank name, yields null rather than a partial city; only the name
        // is checked for blank, so an empty province still passes.
        val id = prefs.getString("shopping.feed.meituan.city.v1", null) ?: return null
        val name = prefs.getString("shopping.feed.meituan.city.v1.name", null)
            ?.takeIf { !it.isBlank() } ?: return null
        val province = prefs.getString("shopping.feed.meituan.city.v1.province", null) ?: return null
        return ShoppingFeedCity(id, name, province)
    }

    internal fun loadObservation(userId: String): AppReviewRecord? {
        // Malformed JSON or missing fields throw JSONException, and require throws when the stored
        // day is zero or negative, so bad data surfaces as an exception, not null.
        val json = prefs.getString(hashUserKey(userId), null) ?: return null
        val value = JSONObject(json)
        val firstObservedDay = value.getInt("firstObservedDay")
        require(firstObservedDay > 0)
        return AppReviewRecord(
            firstObservedDay = firstObservedDay,
            lastNewUserDay = if (value.isNull("lastNewUserDay")) null else value.getInt("lastNewUserDay"),
            consumed = value.getBoolean("consumed"),
        )
    }

    internal fun saveObservation(userId: String, record: AppReviewRecord): Boolean {
        // commit writes synchronously and its result is the returned Boolean.
        return prefs.edit().putString(
            hashUserKey(userId),
            JSONObject().apply {
                put("firstObservedDay", record.firstObservedDay)
                // JSONObject.NULL keeps the key present, and the loader's isNull check turns it
                // back into null.
                put("lastNewUserDay", record.lastNewUserDay ?: JSONObject.NULL)
                put("consumed", record.consumed)
            }.toString(),
        ).commit()
    }

    companion object {
        @JvmStatic
        fun hashUserKey(userId: String): String {
            // The 32 digest bytes each become two lowercase hex digits, giving a 64-character
            // suffix after the prefix.
            val digest = MessageDigest.getInstance("SHA-256").digest(userId.toByteArray(Charsets.UTF_8))
            return "app_review_v1_" + digest.joinToString("") { "%02x".format(it) }
        }
    }
}
