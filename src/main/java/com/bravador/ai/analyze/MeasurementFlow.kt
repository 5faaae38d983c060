/*
 * Logs the steps of one flow as events named by eventName, routed through AnalyzeTracker. Each
 * step shares one random flow_id and the page metadata captured when the flow was built. entryId
 * fills both entry_id and feature_id, stage fills both stage and action, and reason_code is always
 * null.
 */
package com.bravador.ai.analyze

import java.util.UUID

class MeasurementFlow(private val eventName: String, private val scope: String, private val entryId: String) {
    private val flowId = UUID.randomUUID().toString(); private val eventSink: (com.bravador.ai.analytics.AnalyticsEvent) -> Unit = { AnalyzeTracker.routeEvent(it) }; private val pageMetadata = PageTracker.currentMetadata()
    fun logStep(stage: String, result: String, attachmentCount: Int? = null, turnFlowId: String? = null, attemptId: String? = null) {
        eventSink(AnalyzeTracker.createEvent(scope, "flow", eventName, pageMetadata + mapOf(
            "entry_id" to entryId,
            "feature_id" to entryId, "flow_id" to flowId,
            "stage" to stage,
            "action" to stage,
            "result" to result, "attachment_count" to attachmentCount?.toString(), "reason_code" to null,
            "turn_flow_id" to turnFlowId, "attempt_id" to attemptId
        )))
    }
}
