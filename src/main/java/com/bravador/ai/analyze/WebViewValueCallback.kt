package com.bravador.ai.analyze

import android.webkit.ValueCallback
import android.webkit.WebView
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class WebViewValueCallback(
    private val called: Ref.BooleanRef,
    private val webView: WebView,
    private val expectedUrl: String?,
    private val pageInfo: Map<String, String?>,
    private val onResult: (Map<String, String?>) -> Unit
) : ValueCallback<String> {
    override fun onReceiveValue(result: String?) {
        // The result was already delivered through the shared flag.
        if (called.element) return
        // The page changed while the script ran, so its result no longer applies.
        if (webView.url != expectedUrl || PageTracker.currentMetadata()["page_view_id"] != pageInfo["page_view_id"]) {
            if (called.element) return
            called.element = true
            onResult(emptyMap())
            return
        }
        // On the right of +, "portal" replaces any ui_variant from the result.
        val entryParams = portalEntryParams(result) + mapOf("ui_variant" to "portal")
        // An exposure is recorded only when the result has an entry_id and the captured page has a
        // page_id.
        entryParams["entry_id"]?.let { entryId -> pageInfo["page_id"]?.let { pageId -> PageTracker.recordExposure(entryId, pageId, "interaction", entryParams) } }
        // Null page fields are dropped. Result fields override page fields with the same key.
        val metadata = pageInfo.mapNotNull { (k, v) -> v?.let { k to it } }.toMap() + entryParams
        if (called.element) return
        called.element = true
        onResult(metadata)
    }
}

/**
 * The fields of a portal entry as the page's script answers them: a JSON object (or a JSON string
 * holding one), each value as text; null or unparsable input gives no fields.
 */
internal fun portalEntryParams(json: String?): Map<String, String?> {
    val text = json?.trim().orEmpty()
    val obj = runCatching { JSONObject(if (text.startsWith("\"")) org.json.JSONTokener(text).nextValue() as String else text) }
        .getOrNull() ?: return emptyMap()
    return obj.keys().asSequence().associateWith { key -> if (obj.isNull(key)) null else obj.get(key).toString() }
}
