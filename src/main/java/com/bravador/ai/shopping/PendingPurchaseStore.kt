package com.bravador.ai.shopping

import android.content.Context
import kotlinx.serialization.json.Json

/**
 * The JD purchase waiting for the account authorisation, kept on disk (one at a time) so the
 * purchase resumes after the browser round trip even if the process was restarted meanwhile.
 */
class PendingPurchaseStore(context: Context) {
    private val prefs = context.getSharedPreferences("jd_pending_purchase", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    /** Null when nothing is stored or the stored value no longer decodes. */
    fun load(): JdPendingPurchase? = prefs.getString(KEY, null)?.let {
        runCatching { json.decodeFromString(JdPendingPurchase.serializer(), it) }.getOrNull()
    }

    fun save(pending: JdPendingPurchase) {
        prefs.edit().putString(KEY, json.encodeToString(JdPendingPurchase.serializer(), pending)).commit()
    }

    fun delete() {
        prefs.edit().remove(KEY).commit()
    }

    private companion object {
        const val KEY = "pending"
    }
}
