/*
 * Maps each browser tab id to a JPEG file name under the app's private files directory and deletes
 * that tab's file; encodeTabId is the only naming rule, so writers must share it.
 */
package com.bravador.ai

import android.content.Context
import android.util.Base64
import java.io.File

class HomeWebBrowserSnapshotStore(context: Context) {
    val snapshotDir = File(context.filesDir, "HomeWebBrowserSnapshots")

    fun deleteSnapshot(tabId: String) {
        runCatching {
            File(snapshotDir, encodeTabId(tabId)).takeIf { it.exists() }?.delete()
        }
    }

    companion object {
        @JvmStatic
        fun encodeTabId(tabId: String): String {
            val stem = Base64.encodeToString(
                tabId.toByteArray(Charsets.UTF_8),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
            ).ifBlank { "empty" }
            return "$stem.jpg"
        }
    }
}
