package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import org.json.JSONObject

/**
 * Before the portal opens [url] in a native tab, asks the page's click measurement (installed by HomeWebViewClient as
 * window.__bravadorPortalMeasurement) for the module click that led there, and hands its fields as a JSON object to
 * [onResult]; null when the page has no measurement or the click was not a measured portal entry. Written from the
 * portal's calls.
 */
internal fun takePortalClick(view: WebView, url: String, onResult: (String?) -> Unit) {
    val script = "(() => { const m = window.__bravadorPortalMeasurement; " +
        "return m ? m.take(${JSONObject.quote(url)}) : null; })();"
    view.evaluateJavascript(script) { value -> onResult(value?.takeIf { it.startsWith("{") }) }
}
