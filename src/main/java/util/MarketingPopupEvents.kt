package util

import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.marketing.ResolvedMarketingPopup

/** Reports a marketing popup event (impression, dismissed, clicked) with the popup's delivery, id, version and action. */
internal fun trackEvent(name: String, source: ResolvedMarketingPopup, extra: Map<String, String>?) {
    val fields = linkedMapOf(
        "delivery_id" to source.deliveryId,
        "popup_id" to source.payload.popupId,
        "version" to source.payload.version.toString(),
        "action" to source.payload.action.type,
    ) + extra.orEmpty()
    AnalyzeTracker.record(
        AnalyticsEvent(
            moduleName = "home",
            subModuleName = "marketing_popup",
            name = name,
            content = fields.entries.joinToString(";") { (key, value) -> "$key=$value" },
        )
    )
}

/** Reports how a popup's action ended ("dispatched" or "unsupported"). */
internal fun reportPopupActionResult(operation: String, popup: ResolvedMarketingPopup, result: String) {
    trackEvent(operation, popup, mapOf("result" to result))
}
